/*
 * Turns each query row into a NateRecord tagged with its table, and owns the connection handed
 * over by NateService.
 */
package net.sysaza.dataaccess.nate;

import net.sysaza.nwdb.NwDbConnection;
import net.sysaza.nwdb.NwDbQueryResultSet;
import net.sysaza.utilities.function.NwCloseableIterator;

/**
 * The records a NATE fetch found; closing it closes its connection.
 */
public class ResultSet implements NwCloseableIterator<NateRecord> {

	private final NwDbConnection connection;
	private final NwDbQueryResultSet rows;
	private final String table;

	ResultSet(NwDbConnection connection, NwDbQueryResultSet rows, String table) {
		this.connection = connection;
		this.rows = rows;
		this.table = table;
	}

	@Override
	public boolean hasNext() {
		return rows.hasNext();
	}

	@Override
	public NateRecord next() {
		return new NateRecord(table, rows.next());
	}

	@Override
	public void close() {
		// The finally closes the connection even when closing the rows throws.
		try {
			rows.close();
		} finally {
			connection.close();
		}
	}
}
