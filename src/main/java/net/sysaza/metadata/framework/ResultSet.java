/*
 * Iterator over metadata objects that can also be peeked and closed; closing does nothing unless
 * an implementation overrides it.
 */
package net.sysaza.metadata.framework;

import java.util.Iterator;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public interface ResultSet<T extends MetadataObject> extends AutoCloseable, Iterator<T>
{
	@Override
	boolean hasNext();

	@Nullable T peek();

	@Override
	@NonNull T next();

	@Override
	default void close()
	{
	}
}
