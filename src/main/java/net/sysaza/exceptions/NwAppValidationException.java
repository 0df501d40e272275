/*
 * Reports failed data validation as an NwAppException with numbered error codes, optionally
 * carrying the names of the fields at fault. The factory methods check their inputs with
 * NwDebugUtils.requireNonEmpty, build the message arguments, and call the constructors. Field
 * names are copied into a list owned by the exception and read back through a read-only view.
 */
package net.sysaza.exceptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import net.sysaza.utilities.NwDebugUtils;
import net.sysaza.utilities.exceptions.ErrorCodeBase;
import net.sysaza.utilities.exceptions.ErrorLogSeverity;
import net.sysaza.utilities.exceptions.app.NwAppException;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * An exception that occurs when data validation fails.
 * Optionally records the fields that caused the failure.
 */
public class NwAppValidationException extends NwAppException {
	
	/**
	 * Fallback severity for codes that set none; no ErrorCode constructor assigns a severity, so
	 * every code resolves to INFO.
	 */
	protected static final ErrorLogSeverity errorLogSeverity = ErrorLogSeverity.INFO;
	private final Collection<String> fieldsCausingFailure = new ArrayList<>();
	
	public enum ErrorCode implements ErrorCodeBase {
		
		MISSING_OR_EMPTY_FIELDS(10000),
		INCONSISTENT_CONSTRUCTION(10001)
		;
		
		private int value;
		private ErrorLogSeverity errorLogSeverity;
		
		private ErrorCode(@NonNull int value) {
			this.value = value;
		}

		@Override
		public @NonNull String getResourceBundleKey() {
			// Zero-pads the number to five digits, so 10000 stays "10000" and a value of 7 would
			// give "00007".
			return String.format("%05d", this.value);
		}

		@Override
		public @NonNull String getErrorType() {
			// Takes the enclosing class's simple name in lowercase: "nwappvalidationexception".
			return this.getDeclaringClass().getDeclaringClass().getSimpleName().toLowerCase();
		}

		@Override
		public @Nullable ErrorLogSeverity getErrorLogSeverity() {
			return (this.errorLogSeverity == null ? NwAppValidationException.errorLogSeverity : errorLogSeverity);
		}
	}
	
	public NwAppValidationException(ErrorCode errorCode, @Nullable String... args) {
		super(errorCode, args);
	}
	
	/**
	 * The names are checked only after super runs, then copied, so later changes to the caller's
	 * collection do not reach this exception.
	 */
	public NwAppValidationException(ErrorCode errorCode, Collection<String> fieldsCausingFailure, @Nullable String... args) {
		super(errorCode, args);
		NwDebugUtils.requireNonEmpty(fieldsCausingFailure, "Cannot add a null list of fields causing issues.");
		this.fieldsCausingFailure.addAll(fieldsCausingFailure);
	}
	
	public NwAppValidationException(@NonNull Throwable cause, ErrorCode errorCode, @Nullable String... args) {
		super(cause, errorCode, args);
	}
	
	public NwAppValidationException(@NonNull Throwable cause, ErrorCode errorCode, @NonNull Collection<String> fieldsCausingFailure, @Nullable String... args) {
		super(cause, errorCode, args);
		NwDebugUtils.requireNonEmpty(fieldsCausingFailure, "Cannot add a null list of fields causing issues.");
		this.fieldsCausingFailure.addAll(fieldsCausingFailure);
	}

	public static NwAppValidationException forMissingOrEmptyFields(@NonNull String object, @NonNull Collection<String> fields) {
		NwDebugUtils.requireNonEmpty(object, "The object with culprit fields must be provided.");
		NwDebugUtils.requireNonEmpty(fields, "A collection of at least one culprit field must be provided.");
		// The fields are passed twice: once as the collection recorded on the exception, and once,
		// rendered by Arrays.toString, as the message argument after the object name. For
		// ["email", "phone"] the arguments are the object, then "[email, phone]".
		return new NwAppValidationException(ErrorCode.MISSING_OR_EMPTY_FIELDS, fields, object, Arrays.toString(fields.toArray()));
	}

	public static NwAppValidationException forInconsistentConstruction(@NonNull String object, @NonNull String trueCase, @NonNull String butCase) {
		NwDebugUtils.requireNonEmpty(object, "The object with inconsistent construction must be provided.");
		NwDebugUtils.requireNonEmpty(trueCase, "A \"true\" case must be provided.");
		NwDebugUtils.requireNonEmpty(butCase, "A \"but\" case must be provided.");
		return new NwAppValidationException(ErrorCode.INCONSISTENT_CONSTRUCTION, object, trueCase, butCase);
	}
	
	/**
	 * Callers cannot change the recorded names; the collection is empty when the exception was
	 * built without fields.
	 */
	public @NonNull Collection<String> getFieldsCausingFailure() {
		return Collections.unmodifiableCollection(this.fieldsCausingFailure);
	}
	
}
