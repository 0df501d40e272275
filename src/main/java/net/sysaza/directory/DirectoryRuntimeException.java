/*
 * Defines the exception thrown by directory lookups such as DirectoryContact.getContactAddress,
 * with its own error-code enum. Each code supplies a resource bundle key, a log severity and the
 * fixed error type "directory", and the constructors pass the code and message arguments up to
 * NwRuntimeException.
 */
package net.sysaza.directory;

import java.util.Objects;

import net.sysaza.utilities.exceptions.ErrorCodeBase;
import net.sysaza.utilities.exceptions.ErrorLogSeverity;
import net.sysaza.utilities.exceptions.NwRuntimeException;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * An exception that occurs specific to directory integrations.
 */
public class DirectoryRuntimeException extends NwRuntimeException {
	
	public enum DirectoryErrorCode implements ErrorCodeBase {
		
		ERROR_REQUESTED_CONTACT_FIELD_NOT_SUPPORTED("DIR-00001");
		
		// Instance fields
		private final String value;
		private final ErrorLogSeverity errorLogSeverity;
		
		// Class fields
		private static final String ERROR_TYPE = "directory";
		
		/**
		 * Codes declared with only a key are logged at INFO; the two-argument form lets a code
		 * pick another severity, and a null severity fails when the enum is initialised.
		 */
		private DirectoryErrorCode(@NonNull String value) {
			this(value, ErrorLogSeverity.INFO);
		}
		
		private DirectoryErrorCode(@NonNull String value, @NonNull ErrorLogSeverity errorLogSeverity) {
			this.value = value;
			this.errorLogSeverity = Objects.requireNonNull(errorLogSeverity, "errorLogSeverity is required");
		}
		
		@Override
		public @NonNull String getResourceBundleKey() {
			return this.value;
		}
		
		@Override
		public @NonNull ErrorLogSeverity getErrorLogSeverity() {
			return this.errorLogSeverity;
		}
		
		@Override
		public @NonNull String getErrorType() {
			return ERROR_TYPE;
		}
	}
	
	/**
	 * The arguments fill in the code's message; for an unsupported source, getContactAddress
	 * passes the source's name.
	 */
	public DirectoryRuntimeException(@NonNull DirectoryErrorCode errorCode, @Nullable String... args) {
		super(errorCode, args);
	}
	
	public DirectoryRuntimeException(@NonNull Throwable cause, @NonNull DirectoryErrorCode errorCode, @Nullable String... args) {
		super(cause, errorCode, args);
	}
	
}
