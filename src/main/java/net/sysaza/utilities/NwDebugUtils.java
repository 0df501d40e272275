package net.sysaza.utilities;

import java.util.Collection;

public final class NwDebugUtils {

	private NwDebugUtils() {
	}

	/**
	 * Rejects null, an empty text and an empty collection with an IllegalArgumentException carrying
	 * the message.
	 */
	public static void requireNonEmpty(Object value, String message) {
		if (value == null
				|| (value instanceof CharSequence text && text.length() == 0)
				|| (value instanceof Collection<?> collection && collection.isEmpty())) {
			throw new IllegalArgumentException(message);
		}
	}
}
