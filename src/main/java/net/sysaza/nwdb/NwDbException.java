/*
 * Database failures carry one of three codes, each taking the single argument noted beside it, a
 * schema or a table, and every one is logged at ERROR severity.
 */
package net.sysaza.nwdb;

import net.sysaza.utilities.exceptions.ErrorCodeBase;
import net.sysaza.utilities.exceptions.ErrorLogSeverity;
import net.sysaza.utilities.exceptions.NwException;

/**
 * A failure of the database.
 */
public class NwDbException extends NwException {

	public enum ErrorCode implements ErrorCodeBase {

		CONNECTION_FAILED("NwDb-00001"),		// schema
		QUERY_FAILED("NwDb-00002"),			// table
		UPDATE_FAILED("NwDb-00003");			// table

		private final String value;

		ErrorCode(String value) {
			this.value = value;
		}

		@Override
		public String getResourceBundleKey() {
			return value;
		}

		@Override
		public String getErrorType() {
			// The enum's declaring class is NwDbException, so the error type is the text
			// nwdbexception.
			return getDeclaringClass().getDeclaringClass().getSimpleName().toLowerCase();
		}

		@Override
		public ErrorLogSeverity getErrorLogSeverity() {
			return ErrorLogSeverity.ERROR;
		}
	}

	public NwDbException(Throwable cause, ErrorCode errorCode, String... args) {
		super(cause, errorCode, args);
	}
}
