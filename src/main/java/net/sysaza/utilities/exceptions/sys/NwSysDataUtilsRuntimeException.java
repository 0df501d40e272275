package net.sysaza.utilities.exceptions.sys;

import net.sysaza.utilities.exceptions.NwException;
import net.sysaza.utilities.exceptions.NwRuntimeException;

/**
 * Carries a checked mapping failure, with its error code and arguments, where no checked exception
 * may be thrown.
 */
public class NwSysDataUtilsRuntimeException extends NwRuntimeException {

	public NwSysDataUtilsRuntimeException(NwException ex) {
		super(ex, true, ex.getErrorCode(), ex.getOriginalArgs());
	}
}
