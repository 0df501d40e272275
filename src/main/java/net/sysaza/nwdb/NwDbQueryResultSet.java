/*
 * Wraps a statement and its result set as an iterator of documents. hasNext advances the cursor at
 * most once and caches the answer until next consumes the row, so repeated hasNext calls skip
 * nothing. Each row's first column is parsed as JSON and, when fields were given, trimmed to those
 * keys. close closes the statement, which under JDBC also closes its result set.
 */
package net.sysaza.nwdb;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.NoSuchElementException;

import net.sysaza.utilities.exceptions.NwRuntimeException;
import net.sysaza.utilities.function.NwCloseableIterator;

import org.bson.Document;

/**
 * The documents a query found, read row by row; with fields given, only those are kept.
 */
public class NwDbQueryResultSet implements NwCloseableIterator<Document> {

	private final Statement statement;
	private final ResultSet rows;
	private final List<String> fields;
	private final String table;
	/**
	 * Null means the cursor has not moved since the last row was taken; true or false is the
	 * answer of that move.
	 */
	private Boolean ahead;

	public NwDbQueryResultSet(Statement statement, ResultSet rows, List<String> fields, String table) {
		this.statement = statement;
		this.rows = rows;
		this.fields = fields;
		this.table = table;
	}

	@Override
	public boolean hasNext() {
		try {
			if (ahead == null) {
				ahead = rows.next();
			}
			return ahead;
		} catch (SQLException ex) {
			throw new NwRuntimeException(ex, NwDbException.ErrorCode.QUERY_FAILED, table);
		}
	}

	@Override
	public Document next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		ahead = null;
		try {
			Document doc = NwDbConnection.toDocument(rows.getString(1));
			if (fields != null) {
				doc.keySet().retainAll(fields);
			}
			return doc;
		} catch (SQLException ex) {
			throw new NwRuntimeException(ex, NwDbException.ErrorCode.QUERY_FAILED, table);
		}
	}

	@Override
	public void close() {
		try {
			statement.close();
		} catch (SQLException ex) {
			throw new NwRuntimeException(ex, NwDbException.ErrorCode.QUERY_FAILED, table);
		}
	}
}
