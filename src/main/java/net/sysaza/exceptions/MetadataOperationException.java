package net.sysaza.exceptions;

import net.sysaza.utilities.exceptions.ErrorCodeBase;
import net.sysaza.utilities.exceptions.ErrorLogSeverity;
import net.sysaza.utilities.exceptions.NwRuntimeException;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class MetadataOperationException extends NwRuntimeException {
	
	/**
	 * Keys come in two styles, numbered like MOE-100 and named like MOE-INCOMPLETE_BUILDER.
	 * getResourceBundleKey returns both unchanged.
	 */
	public enum ErrorCode implements ErrorCodeBase {
		
		INCOMPATIBLE_CURRENCY_CODES("MOE-100"),			// Cannot perform operation on values that are in different currencies.
		DIVIDE_CURRENCY_BY_ZERO("MOE-101"),				// Dividing by zero is not allowed.
		CANNOT_CHANGE_CURRENCY_CODE("MOE-CANNOT_CHANGE_CURRENCY_CODE"),							// The currency code cannot be changed after the object is constructed.
		INCOMPLETE_BUILDER("MOE-INCOMPLETE_BUILDER"),								// Some required fields were missing.
		CURRENCY_VALUES_NOT_EQUAL("MOE-CURR_VALUES_NOT_EQUAL"),						// A comparison of two currency values failed.
		VALUES_DIFFER_WITH_NO_CHECKSUM("MOE-VALUES_DIFFER_WITH_NO_CHECKSUM"),					// Values differ and no checksum is available.
		VALUES_AND_CHECKSUMS_DIFFER("MOE-VALUES_AND_CHECKSUMS_DIFFER"),						// Both values and checksums differ.
		LONG_VALUE_OVERFLOW("MOE-LONG_VALUE_OVERFLOW"),							// The result of an arithmetic operation is outside the valid range.
		NEGATIVE_DECIMALS_NOT_ALLOWED("MOE-NEGATIVE_DECIMALS_NOT_ALLOWED");	// Negative decimals are not supported.
		
		private String value;
		/**
		 * Never assigned, so every code reports a null severity.
		 */
		private ErrorLogSeverity errorLogSeverity = null;
		
		private ErrorCode(String value) {
			this.value = value;
			
		}
		
		public @NonNull String getResourceBundleKey() {
			return this.value;
		}

		public @NonNull String getErrorType() {
			// Yields "metadataoperationexception" from the enclosing class's simple name.
			return this.getDeclaringClass().getDeclaringClass().getSimpleName().toLowerCase();
		}
		
		public @Nullable ErrorLogSeverity getErrorLogSeverity() {
			return errorLogSeverity;
		}
	}

	public MetadataOperationException(@NonNull ErrorCodeBase errorCode, @Nullable String... args) {
		super(errorCode, args);
	}
	
	public MetadataOperationException(@NonNull Throwable cause, @NonNull ErrorCodeBase errorCode, @Nullable String... args) {
		super(cause, errorCode, args);
	}

}
