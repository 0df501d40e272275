/*
 * Defines a runtime exception with a single error code for composite fields, and passes that code
 * and the message arguments to NwRuntimeException.
 */
package net.sysaza.exceptions;

import net.sysaza.utilities.exceptions.ErrorCodeBase;
import net.sysaza.utilities.exceptions.ErrorLogSeverity;
import net.sysaza.utilities.exceptions.NwRuntimeException;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class CompositeObjectException extends NwRuntimeException {
	
	public enum ErrorCode implements ErrorCodeBase {
		
		INVALID_COMPOSITE_FIELD("COE-00000");

		private String value;
		/**
		 * Never assigned, so getErrorLogSeverity returns null for every code here.
		 */
		private ErrorLogSeverity errorLogSeverity = null;
		
		private ErrorCode(String value) {
			this.value = value;
			
		}
		
		public @NonNull String getResourceBundleKey() {
			return this.value;
		}

		/**
		 * Walks from the enum to its enclosing class, so the type is the lowercased class name,
		 * "compositeobjectexception".
		 */
		public @NonNull String getErrorType() {
			return this.getDeclaringClass().getDeclaringClass().getSimpleName().toLowerCase();
		}
		
		public @Nullable ErrorLogSeverity getErrorLogSeverity() {
			return errorLogSeverity;
		}
	}

	public CompositeObjectException(@NonNull ErrorCodeBase errorCode, @Nullable String... args) {
		super(errorCode, args);
	}

}
