/*
 * Declares the checked exception for mapping failures and its error codes. Each ErrorCode gives
 * NwException a resource-bundle key, an error type and a severity, which is ERROR for every code.
 * Both constructors pass the code and its string arguments, with an optional cause, unchanged to
 * the base class.
 */
package net.sysaza.utilities.exceptions.sys;

import net.sysaza.utilities.exceptions.ErrorCodeBase;
import net.sysaza.utilities.exceptions.ErrorLogSeverity;
import net.sysaza.utilities.exceptions.NwException;

/**
 * A failure of the NwData mapping between objects and documents.
 */
public class NwSysDataUtilsException extends NwException {

	public enum ErrorCode implements ErrorCodeBase {

		MISSING_PERSISTENCE_TABLE("SysDataUtils-00001"),			// class name
		MISSING_PERSISTENCE_UNIQUE_KEY("SysDataUtils-00002"),		// class name
		FIELD_TYPE_MISMATCH("SysDataUtils-00003"),				// class name, key, class of the value
		MAPPING_FAILED("SysDataUtils-00004");					// class name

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
			// getDeclaringClass is applied twice to go from the enum to the enclosing exception,
			// so the type is "nwsysdatautilsexception".
			return getDeclaringClass().getDeclaringClass().getSimpleName().toLowerCase();
		}

		@Override
		public ErrorLogSeverity getErrorLogSeverity() {
			return ErrorLogSeverity.ERROR;
		}
	}

	public NwSysDataUtilsException(ErrorCode errorCode, String... args) {
		super(errorCode, args);
	}

	public NwSysDataUtilsException(Throwable cause, ErrorCode errorCode, String... args) {
		super(cause, errorCode, args);
	}
}
