package net.sysaza.utilities.exceptions;

/**
 * The unchecked counterpart of NwException, with the same message form.
 */
public class NwRuntimeException extends RuntimeException {

	public NwRuntimeException(ErrorCodeBase errorCode, String... args) {
		super(NwException.message(errorCode, args));
	}

	public NwRuntimeException(Throwable cause, ErrorCodeBase errorCode, String... args) {
		super(NwException.message(errorCode, args), cause);
	}

	/**
	 * With displayCausedBy the message also names the cause's message.
	 */
	public NwRuntimeException(Throwable cause, boolean displayCausedBy, ErrorCodeBase errorCode, String... args) {
		super(NwException.message(errorCode, args) + (displayCausedBy ? " <- " + cause.getMessage() : ""), cause);
	}
}
