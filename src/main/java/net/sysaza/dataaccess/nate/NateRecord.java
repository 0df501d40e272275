package net.sysaza.dataaccess.nate;

import org.bson.Document;

/**
 * A record of a table, with its data document.
 */
public class NateRecord {

	private final String table;
	private final Document dataDocument;

	public NateRecord(String table, Document dataDocument) {
		this.table = table;
		this.dataDocument = dataDocument;
	}

	public String getTable() {
		return table;
	}

	public Document getDataDocument() {
		return dataDocument;
	}
}
