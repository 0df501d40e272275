package net.sysaza.utilities.exceptions;

/**
 * An error code: the key of its message in the resource bundle, the type of error and the severity
 * to log it with.
 */
public interface ErrorCodeBase {

	String getResourceBundleKey();

	String getErrorType();

	ErrorLogSeverity getErrorLogSeverity();
}
