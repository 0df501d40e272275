package net.sysaza.utilities.function;

import java.util.Iterator;

/**
 * An iterator over a resource that must be closed when done.
 */
public interface NwCloseableIterator<T> extends Iterator<T>, AutoCloseable {

	@Override
	void close();
}
