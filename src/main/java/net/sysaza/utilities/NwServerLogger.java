package net.sysaza.utilities;

import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The server's log, on java.util.logging. Suppliers are only called when the level is logged.
 */
public final class NwServerLogger {

	private static final Logger LOGGER = Logger.getLogger("net.sysaza");

	private NwServerLogger() {
	}

	public static void debug(Supplier<String> message) {
		LOGGER.log(Level.FINE, message);
	}

	public static void info(Supplier<String> message) {
		LOGGER.log(Level.INFO, message);
	}

	public static void startup(String message) {
		LOGGER.info(message);
	}
}
