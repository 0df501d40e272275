package net.sysaza.metadata.framework;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

import net.sysaza.cache.ObjectCache;
import net.sysaza.nwcontext.NwContext;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Result set over metadata object names, each resolved in the given context through the named
 * object cache. Names with no matching object are skipped, so next() never returns null.
 */
class SparseResultSetImpl<T extends MetadataObject> implements ResultSet<T> {
    
    private final @NonNull NwContext nwContext;
    private final @NonNull ObjectCache<T> namedObjectCache;
    private final @NonNull Iterator<String> iterator;
    private T nextMetadataObject;
    private boolean noSuchElement;
    private final boolean skipCache;

    /**
     * Builds a sparse result set with data type <T>.
     * @param nwContext NwContext instance to use to fetch the metadata objects from the cache.
     * @param namedObjectCache The named object cache used as source to fetch the metadata objects.
     * @param names The metadata object's names that will be picked up from the NamedObjectCache.
     */
    public SparseResultSetImpl(
            @NonNull NwContext nwContext,
            @NonNull ObjectCache<T> namedObjectCache,
            @NonNull Iterable<String> names) {
        this(nwContext, namedObjectCache, names, false);
    }

    /**
     * Builds a sparse result set with data type <T>.
     * @param nwContext NwContext instance to use to fetch the metadata objects from the cache.
     * @param namedObjectCache The named object cache used as source to fetch the metadata objects.
     * @param names The metadata object's names that will be picked up from the NamedObjectCache.
     * @param skipCache boolean to define if we should fetch the objects ignoring the cache. 
     */
    public SparseResultSetImpl(
            @NonNull NwContext nwContext,
            @NonNull ObjectCache<T> namedObjectCache,
            @NonNull Iterable<String> names,
            boolean skipCache) {
        Objects.requireNonNull(nwContext, "The NwContext can't be null when building a Sparse Result Set.");
        Objects.requireNonNull(namedObjectCache, "The Named Object Cache can't be null when building a Sparse Result Set.");
        Objects.requireNonNull(names, "The List of names can't be null when building a Sparse Result Set.");
        this.nwContext = nwContext;
        this.namedObjectCache = namedObjectCache;
        this.skipCache = skipCache;
        this.iterator = names.iterator();
        // The first object is prefetched so hasNext() is meaningful immediately.
        this.advanceIterator();        
    }

    @Override
    public boolean hasNext() {
        // This stays true until all names have been consumed.
        return !this.noSuchElement;
    }

    @Override
    public @Nullable T peek() {
        return this.nextMetadataObject;
    }

    @Override
    public @NonNull T next() {
        T result = this.nextMetadataObject;
        if (result == null) {
            throw new NoSuchElementException("Missing Metadata Object. Make sure to call hasNext before calling next.");
        }
        // The following object is looked up before returning this one.
        this.advanceIterator();
        return result;
    }

    private void advanceIterator() {
        this.nextMetadataObject = null;
        // A name with no object is skipped by looping to the next name.
        while (this.nextMetadataObject == null && this.iterator.hasNext()) {
            // skipCache chooses findUncached over find for every name.
            if (this.skipCache) {
                this.nextMetadataObject = this.namedObjectCache.findUncached(nwContext, this.iterator.next());
            } else {
                this.nextMetadataObject = this.namedObjectCache.find(nwContext, this.iterator.next());
            }
        }
        if (this.nextMetadataObject == null) {
            // This flag represents the end of the iterator.
            this.noSuchElement = true;
        }
    }
}
