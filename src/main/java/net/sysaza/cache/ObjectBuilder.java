package net.sysaza.cache;

import net.sysaza.context.NwBasicContext;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;

/**
 * Builds a cache entry's object from its document, registering what the object depends on.
 */
public interface ObjectBuilder<T> {

	T build(NwBasicContext ctx, Document document, DependencyTracker tracker) throws NwException;
}
