/*
 * An application-level NwException, keeping its error code, message arguments and message form.
 */
package net.sysaza.utilities.exceptions.app;

import net.sysaza.utilities.exceptions.ErrorCodeBase;
import net.sysaza.utilities.exceptions.NwException;

/**
 * An application-level failure.
 */
public class NwAppException extends NwException {

	public NwAppException(ErrorCodeBase errorCode, String... args) {
		super(errorCode, args);
	}

	/**
	 * Also chains the cause, so getCause gives the underlying failure.
	 */
	public NwAppException(Throwable cause, ErrorCodeBase errorCode, String... args) {
		super(cause, errorCode, args);
	}
}
