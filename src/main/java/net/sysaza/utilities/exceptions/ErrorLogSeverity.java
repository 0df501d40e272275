/*
 * The severities an ErrorCodeBase can name for logging its error.
 */
package net.sysaza.utilities.exceptions;

public enum ErrorLogSeverity {
	INFO,
	ERROR,
	TRACE
}
