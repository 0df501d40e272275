package net.sysaza.nwdb.nwdbimpl;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sysaza.dataaccess.BdmType;
import net.sysaza.dataaccess.nate.NateRecordType;
import net.sysaza.metadata.sparse.SparseUtilities;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.nwdb.NwDbConnection;
import net.sysaza.nwdb.NwDbException;
import net.sysaza.nwdb.NwDbQueryResultSet;
import net.sysaza.nwdb.NwDbQueryStatement;
import net.sysaza.utilities.data.NwDataFieldType;

import org.bson.Document;

/**
 * Builds a query on a table of a given BdmType. Unless tenancy is skipped, the filter is joined with
 * the context's sparse levels; unless NATE processing is skipped, only live records are read.
 */
public class NwDbQueryStatementLowLevelBuilder {

	private final NwContext ctx;
	private final String table;
	private final BdmType bdmType;
	private Document filterCriteria = new Document();
	private List<String> sortOrder = List.of();
	private List<String> fields;
	private boolean streamMode;
	private boolean skipTenancy;
	private boolean skipNateProcessing;
	private Map<String, NwDataFieldType> fieldTypeMap;

	public NwDbQueryStatementLowLevelBuilder(NwContext ctx, Map.Entry<String, BdmType> table) {
		this.ctx = ctx;
		this.table = table.getKey();
		this.bdmType = table.getValue();
	}

	public NwDbQueryStatementLowLevelBuilder setFilterCriteria(Document filterCriteria) {
		this.filterCriteria = filterCriteria;
		return this;
	}

	/**
	 * Ascending by each listed field in turn.
	 */
	public NwDbQueryStatementLowLevelBuilder setSortOrder(List<String> sortOrder) {
		this.sortOrder = sortOrder;
		return this;
	}

	/**
	 * Only these fields are returned; null returns them all.
	 */
	public NwDbQueryStatementLowLevelBuilder setFields(List<String> fields) {
		this.fields = fields;
		return this;
	}

	/**
	 * In stream mode rows are fetched from the database as they are read, not all at once.
	 */
	public NwDbQueryStatementLowLevelBuilder setStreamMode(boolean streamMode) {
		this.streamMode = streamMode;
		return this;
	}

	/**
	 * The types of the table's fields, as its records declare them.
	 */
	public NwDbQueryStatementLowLevelBuilder setFieldTypeMap(Map<String, NwDataFieldType> fieldTypeMap) {
		this.fieldTypeMap = fieldTypeMap;
		return this;
	}

	public NwDbQueryStatementLowLevelBuilder setSkipTenancy(boolean skipTenancy) {
		this.skipTenancy = skipTenancy;
		return this;
	}

	public NwDbQueryStatementLowLevelBuilder setSkipNateProcessing(boolean skipNateProcessing) {
		this.skipNateProcessing = skipNateProcessing;
		return this;
	}

	public NwDbQueryStatement build() {
		return this::execute;
	}

	private NwDbQueryResultSet execute(NwDbConnection connection) throws NwDbException {
		StringBuilder sql = new StringBuilder("SELECT doc FROM ").append(connection.qualify(table)).append(" WHERE TRUE");
		List<String> params = new ArrayList<>();
		NwDbQueryStatement.appendFilter(sql, params, filterCriteria);
		if (!skipTenancy) {
			NwDbQueryStatement.appendFilter(sql, params, SparseUtilities.getSparseQuery(ctx, bdmType));
		}
		if (!skipNateProcessing) {
			NwDbQueryStatement.appendFilter(sql, params, new Document("nwNateId", NateRecordType.LIVE_NATE_ID));
		}
		for (int i = 0; i < sortOrder.size(); i++) {
			sql.append(i == 0 ? " ORDER BY" : ",").append(" doc->(?::text)");
			params.add(sortOrder.get(i));
		}
		try {
			if (streamMode) {
				// PostgreSQL fetches rows lazily only inside a transaction.
				connection.getJdbcConnection().setAutoCommit(false);
			}
			PreparedStatement statement = connection.prepareStatement(sql.toString(), params);
			if (streamMode) {
				statement.setFetchSize(100);
			}
			return new NwDbQueryResultSet(statement, statement.executeQuery(), fields, table);
		} catch (SQLException ex) {
			throw new NwDbException(ex, NwDbException.ErrorCode.QUERY_FAILED, table);
		}
	}
}
