package net.sysaza.utilities.exceptions;

import java.util.Arrays;

/**
 * A checked exception carrying an error code and the arguments of its message. The message texts
 * are resources, so the message names the error type, the key and the arguments.
 */
public class NwException extends Exception {

	private final ErrorCodeBase errorCode;
	private final String[] originalArgs;

	public NwException(ErrorCodeBase errorCode, String... args) {
		super(message(errorCode, args));
		this.errorCode = errorCode;
		this.originalArgs = args;
	}

	public NwException(Throwable cause, ErrorCodeBase errorCode, String... args) {
		super(message(errorCode, args), cause);
		this.errorCode = errorCode;
		this.originalArgs = args;
	}

	public ErrorCodeBase getErrorCode() {
		return errorCode;
	}

	public String[] getOriginalArgs() {
		return originalArgs;
	}

	static String message(ErrorCodeBase errorCode, String[] args) {
		return errorCode.getErrorType() + " " + errorCode.getResourceBundleKey() + " " + Arrays.toString(args);
	}
}
