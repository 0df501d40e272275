/*
 * Creates deferred record operations as lambdas, which touch the database only when execute is
 * called. Both operations match rows by nwId plus the context's tenant and lifecycle on a
 * TENANTCORE connection. The fetch returns an open ResultSet that owns its connection.
 */
package net.sysaza.dataaccess.nate;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.sysaza.dataaccess.BdmType;
import net.sysaza.exceptions.NwAppLoadException;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.nwdb.NwDbConnection;
import net.sysaza.nwdb.NwDbException;
import net.sysaza.nwdb.NwDbQueryStatement;
import net.sysaza.nwdb.nwdbimpl.NwDbQueryStatementHighLevelBuilder;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;

/**
 * Operations on the live records of the context's own tables, in the context's own tenant and
 * lifecycle.
 */
public class NateService {

	private static final NateService SERVICE = new NateService();

	/**
	 * An operation, carried out when executed.
	 */
	public interface Operation<R> {
		R execute() throws NwException;
	}

	private NateService() {
	}

	public static NateService getService() {
		return SERVICE;
	}

	/**
	 * Fetches the live record with that nwId; with fields given, only those are read.
	 */
	public Operation<ResultSet> createIdentityFetchOperation(NwContext ctx, String table, String nwId, List<String> fields) {
		// On success the connection passes to the returned ResultSet, which closes it. On failure
		// it is closed here before rethrowing.
		return () -> {
			NwDbConnection connection = NwDbConnection.getConnection(ctx, BdmType.TENANTCORE);
			try {
				return new ResultSet(connection, new NwDbQueryStatementHighLevelBuilder(ctx, table)
						.setFilterCriteria(identity(ctx, nwId))
						.setSkipTenancy(true)
						.setFields(fields)
						.build()
						.execute(connection), table);
			} catch (NwException | RuntimeException ex) {
				connection.close();
				throw ex;
			}
		};
	}

	/**
	 * Writes the record's document back to its live row.
	 */
	public Operation<Void> createUpdateOperation(NwContext ctx, NateRecord record) {
		return () -> {
			Document doc = record.getDataDocument();
			// The nwId is taken from the document itself, and the match adds nwNateId live so only
			// the live row is overwritten.
			Document identity = identity(ctx, doc.getString("nwId")).append("nwNateId", NateRecordType.LIVE_NATE_ID);
			try (NwDbConnection connection = NwDbConnection.getConnection(ctx, BdmType.TENANTCORE)) {
				// The whole doc column is replaced; the identity filter is appended after the
				// WHERE TRUE.
				StringBuilder sql = new StringBuilder("UPDATE ").append(connection.qualify(record.getTable())).append(" SET doc = ?::jsonb WHERE TRUE");
				// The document's JSON is the first parameter, ahead of the filter's values.
				List<String> params = new ArrayList<>(List.of(NwDbConnection.toJson(doc)));
				NwDbQueryStatement.appendFilter(sql, params, identity);
				try (PreparedStatement statement = connection.prepareStatement(sql.toString(), params)) {
					// Zero updated rows means no live row matched, which is reported as
					// NO_SUCH_RECORD rather than as success.
					if (statement.executeUpdate() == 0) {
						throw NwAppLoadException.forNoSuchRecord(record.getTable(), identity.toString());
					}
				}
			} catch (SQLException ex) {
				// Wrapping with UPDATE_FAILED keeps the table name with the SQL failure.
				throw new NwDbException(ex, NwDbException.ErrorCode.UPDATE_FAILED, record.getTable());
			}
			return null;
		};
	}

	private static Document identity(NwContext ctx, String nwId) {
		return new Document("nwId", nwId).append("nwTenantStripe", ctx.getTenant()).append("Lifecycle", ctx.getLifecycle());
	}
}
