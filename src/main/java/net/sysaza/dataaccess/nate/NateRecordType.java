package net.sysaza.dataaccess.nate;

/**
 * The kinds of NATE records, told apart by their nwNateId.
 */
public final class NateRecordType {

	/**
	 * The nwNateId of the live version of a record.
	 */
	public static final String LIVE_NATE_ID = "live";

	private NateRecordType() {
	}
}
