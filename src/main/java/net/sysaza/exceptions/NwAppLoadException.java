package net.sysaza.exceptions;

import net.sysaza.utilities.NwDebugUtils;
import net.sysaza.utilities.exceptions.ErrorCodeBase;
import net.sysaza.utilities.exceptions.ErrorLogSeverity;
import net.sysaza.utilities.exceptions.app.NwAppException;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class NwAppLoadException extends NwAppException {
	
	/**
	 * The INFO default that codes without their own severity fall back to.
	 */
	protected static final ErrorLogSeverity errorLogSeverity = ErrorLogSeverity.INFO;
	
	public enum ErrorCode implements ErrorCodeBase {
		
		/**
		 * Leaves its severity unset, so getErrorLogSeverity falls back to INFO.
		 */
		NO_SUCH_RECORD(10000),
		/**
		 * The only code with its own severity, ERROR.
		 */
		DEFAULT(0,ErrorLogSeverity.ERROR),
		;
		
		private int value;
		private ErrorLogSeverity errorLogSeverity;
		
		private ErrorCode(@NonNull int value) {
			this.value = value;
		}
		
		private ErrorCode(@NonNull int value, @Nullable ErrorLogSeverity errorLogSeverity) {
			this.value = value;
			this.errorLogSeverity = errorLogSeverity;
		}

		@Override
		public @NonNull String getResourceBundleKey() {
			// Pads to five digits: 10000 gives "10000" and 0 gives "00000".
			return String.format("%05d", this.value);
		}

		@Override
		public @NonNull String getErrorType() {
			// Yields "nwapploadexception".
			return this.getDeclaringClass().getDeclaringClass().getSimpleName().toLowerCase();
		}

		@Override
		public @Nullable ErrorLogSeverity getErrorLogSeverity() {
			return (this.errorLogSeverity == null ? NwAppLoadException.errorLogSeverity : errorLogSeverity);
		}
	}
	
	public NwAppLoadException(ErrorCode errorCode, @Nullable String... args) {
		super(errorCode, args);
	}
	
	public NwAppLoadException(@NonNull Throwable cause, ErrorCode errorCode, @Nullable String... args) {
		super(cause, errorCode, args);
	}

	/**
	 * Generates an NwAppLoadException for when a queried record was not found.
	 * The error code used here is {@link ErrorCode#NO_SUCH_RECORD}.
	 * 
	 * @param tableName name of the Table that was queried
	 * @param filterCriteria the filter criteria that was used to query
	 * @return the generated exception, ready to throw
	 */
	public static NwAppLoadException forNoSuchRecord(@NonNull String tableName, @NonNull String filterCriteria) {
		NwDebugUtils.requireNonEmpty(tableName, "The name of the Table that was queried must be provided.");
		NwDebugUtils.requireNonEmpty(filterCriteria, "The filter criteria that was used to query must be provided.");
		// The message arguments are passed in order: table name first, then filter criteria.
		return new NwAppLoadException(ErrorCode.NO_SUCH_RECORD, tableName, filterCriteria);
	}
	
}
