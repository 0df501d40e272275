package net.sysaza.nwdb;

import java.util.Collections;
import java.util.List;

import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;

/**
 * A query built for one table, run on a connection.
 */
public interface NwDbQueryStatement {

	NwDbQueryResultSet execute(NwDbConnection connection) throws NwException;

	/**
	 * Appends a filter's conditions to a WHERE clause: equality of a field's JSON value, or its
	 * membership in {"$in": [...]}. Field names and values go into the parameters.
	 */
	static void appendFilter(StringBuilder sql, List<String> params, Document filter) {
		filter.forEach((key, value) -> {
			sql.append(" AND doc->(?::text)");
			params.add(key);
			if (value instanceof Document operator && operator.get("$in") instanceof List<?> values) {
				sql.append(" IN (").append(String.join(", ", Collections.nCopies(values.size(), "?::jsonb"))).append(')');
				values.forEach(element -> params.add(NwDbConnection.toJson(element)));
			} else {
				sql.append(" = ?::jsonb");
				params.add(NwDbConnection.toJson(value));
			}
		});
	}
}
