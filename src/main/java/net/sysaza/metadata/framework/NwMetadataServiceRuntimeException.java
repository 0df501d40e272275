/*
 * Defines the metadata service's unchecked exception and its error codes, each code supplying a
 * resource bundle key, a log severity and an error type to the NwRuntimeException base.
 * Constructors take a code with string arguments, optionally with a cause, or rewrap a checked
 * NwException by reusing its code and original arguments.
 */
package net.sysaza.metadata.framework;

import net.sysaza.utilities.exceptions.ErrorCodeBase;
import net.sysaza.utilities.exceptions.ErrorLogSeverity;
import net.sysaza.utilities.exceptions.NwException;
import net.sysaza.utilities.exceptions.NwRuntimeException;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class NwMetadataServiceRuntimeException extends NwRuntimeException
{
	protected static final ErrorLogSeverity ERROR_LOG_SEVERITY = ErrorLogSeverity.TRACE;

	public enum ErrorCode implements ErrorCodeBase
	{
		EMPTY_ERROR_CODE("MetadataService-00000"),

		MISSING_METADATA_TYPE_DESCRIPTION("MetadataService-00001", ErrorLogSeverity.ERROR),
		MISSING_METADATA_OBJECT_DEFINITION("MetadataService-00002"),
		MISSING_FETCHED_METADATA_INFO("MetadataService-00003"),
		INVALID_FETCH_SPECIFICATION_SKIP_TENANCY("MetadataService-00004"),

		OBJECT_NOT_FOUND("MetadataService-00100");

		private final @NonNull String value;

		/**
		 * Left null by the one-argument constructor; getErrorLogSeverity then falls back to the
		 * class-wide TRACE default.
		 */
		private @Nullable ErrorLogSeverity errorLogSeverity;

		ErrorCode(@NonNull String value)
		{
			this.value = value;
		}

		ErrorCode(@NonNull String value, @Nullable ErrorLogSeverity errorLogSeverity)
		{
			this.value = value;
			this.errorLogSeverity = errorLogSeverity;
		}

		@Override
		public @NonNull String getResourceBundleKey()
		{
			return value;
		}

		@Override
		public @NonNull ErrorLogSeverity getErrorLogSeverity()
		{
			// For example MISSING_METADATA_TYPE_DESCRIPTION yields ERROR, while OBJECT_NOT_FOUND,
			// built without a severity, yields TRACE.
			return errorLogSeverity == null ? NwMetadataServiceRuntimeException.ERROR_LOG_SEVERITY : errorLogSeverity;
		}

		@Override
		public @NonNull String getErrorType()
		{
			// The enum's declaring class is the enclosing exception, so every code reports the
			// type nwmetadataserviceruntimeexception.
			return getDeclaringClass().getDeclaringClass().getSimpleName().toLowerCase();
		}
	}

	public NwMetadataServiceRuntimeException(
		      @NonNull ErrorCodeBase errorCode,
		      @Nullable String ... args
	)
	{
		super(errorCode, args);
	}

	public NwMetadataServiceRuntimeException(
		      @NonNull Throwable cause,
		      @NonNull ErrorCodeBase errorCode,
		      @Nullable String ... args
	)
	{
		super(cause, errorCode, args);
	}

	public NwMetadataServiceRuntimeException(@NonNull NwException ex, boolean displayCausedBy)
	{
		super(ex, displayCausedBy, ex.getErrorCode(), ex.getOriginalArgs());
	}
}
