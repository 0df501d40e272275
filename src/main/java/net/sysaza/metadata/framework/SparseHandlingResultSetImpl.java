package net.sysaza.metadata.framework;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

import net.sysaza.cache.ObjectCache;
import net.sysaza.context.NwBasicContext;
import net.sysaza.nwcontext.NwContext;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * This object represent a result set of sparse metadata objects where each object
 * could be fetched dynamically from the named object cache.
 * 
 * If sparse handling is enabled, each object is fetched from the named object cache by name
 * using the current context, which gives the "current view" of the object for the current sparse hierarchy.
 * That object is only kept if it has the same location and name as the object fetched
 * with the tenant and lifecycle of the sparse key.
 * If sparse handling is not required, the object is fetched directly with the name,
 * lifecycle and tenant of each sparse key.
 * 
 * @param <T> subtype of MetadataObject for which a ResultSet is needed.
 */
class SparseHandlingResultSetImpl<T extends MetadataObject> implements ResultSet<T> {
    
    private final @NonNull NwContext nwContext;
    private final @NonNull ObjectCache<T> namedObjectCache;
    private final @NonNull Iterator<MetadataSparseKey> iterator;
    /**
     * One-ahead lookahead: holds the object the next call to next() will return.
     */
    private T nextMetadataObject;
    private boolean noSuchElement;
    private final boolean sparseHandling;
    private final boolean skipCache;

    /**
     * Builds a sparse handling result set with data type <T>.
     * @param nwContext NwContext instance to use to fetch the metadata objects from the cache.
     * @param namedObjectCache The named object cache used as source to fetch the metadata objects.
     * @param sparseKeys The sparse keys of the metadata objects that will be picked up from the NamedObjectCache.
     * @param sparseHandling boolean used to determine if we need to use sparse handling for each object search.
     */
    public SparseHandlingResultSetImpl(
            @NonNull NwContext nwContext,
            @NonNull ObjectCache<T> namedObjectCache,
            @NonNull Iterable<MetadataSparseKey> sparseKeys,
            boolean sparseHandling) {
        this(nwContext, namedObjectCache, sparseKeys, sparseHandling, false);
    }

    /**
     * Builds a sparse handling result set with data type <T>.
     * @param nwContext NwContext instance to use to fetch the metadata objects from the cache.
     * @param namedObjectCache The named object cache used as source to fetch the metadata objects.
     * @param sparseKeys The sparse keys of the metadata objects that will be picked up from the NamedObjectCache.
     * @param sparseHandling boolean used to determine if we need to use sparse handling for each object search.
     * @param skipCache boolean used to determine if we need to ignore the cache for this result set.
     */
    public SparseHandlingResultSetImpl(
            @NonNull NwContext nwContext,
            @NonNull ObjectCache<T> namedObjectCache,
            @NonNull Iterable<MetadataSparseKey> sparseKeys,
            boolean sparseHandling,
            boolean skipCache) {
        Objects.requireNonNull(nwContext, "The NwContext can't be null when building a Non Sparse Result Set.");
        Objects.requireNonNull(namedObjectCache, "The Named Object Cache can't be null when building a Non Sparse Result Set.");
        Objects.requireNonNull(sparseKeys, "The Metadata Sparse Key's List can't be null when building a Non Sparse Result Set.");

        this.nwContext = nwContext;
        this.namedObjectCache = namedObjectCache;
        this.skipCache = skipCache;
        this.sparseHandling = sparseHandling;
        this.iterator = sparseKeys.iterator();
        // The first match is fetched during construction, so hasNext() is accurate before any
        // next() call.
        this.advanceIterator();
    }

    @Override
    public boolean hasNext() {
        // This stays true until every sparse key has been consumed.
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
        // The following object is fetched before this one is returned, keeping the lookahead one
        // step ahead.
        this.advanceIterator();
        return result;
    }

    /**
     * Find the next value in the iterator that is not null.
     * This method would search for the next object base on the metadata sparse key.
     */
    private void advanceIterator() {
        this.nextMetadataObject = null;
        // Keys that yield no object are skipped by looping to the next key.
        while (this.nextMetadataObject == null && this.iterator.hasNext()) {
            MetadataSparseKey sparseKey = this.iterator.next();
            // In case we need to use sparse handling when searching for an object
            // we will use the find method which will give us an object from the current sparse hierarchy.
            if (this.sparseHandling) {
                // With sparse handling, the lookup uses only the name, so the current context
                // decides which version is visible.
                T sparseHandledMetadataObject = this.find(this.nwContext, sparseKey.getName());
                if (sparseHandledMetadataObject == null) {
                    continue;
                } else {
                    // Fetch the same object using the sparse key tenant and lifecycle and
                    // then compare both objects to determine if we should skip this one or not.
                    T sparseKeyMetadataObject = this.findSparse(
                            this.nwContext,
                            sparseKey.getName(),
                            sparseKey.getLifecycle(),
                            sparseKey.getTenant());
                    // The visible object is kept only if it matches the object found at this key's
                    // own tenant and lifecycle. Keys whose object is not the visible one are
                    // dropped.
                    if (MetadataFrameworkUtils.isSameLocationAndName(sparseHandledMetadataObject, sparseKeyMetadataObject)) {
                        this.nextMetadataObject = sparseHandledMetadataObject;
                    } else {
                        // If the locations and name from both objects are not the same, we won't store the object.
                        // Let's skip this one and advance to the next one.
                        continue;
                    }
                }
            } else { // In case we don't need to do sparse handling properly for each metadata search
                // We will use directly the sparse key object metadata.
                T sparseKeyMetadataObject = this.findSparse(
                        this.nwContext,
                        sparseKey.getName(),
                        sparseKey.getLifecycle(),
						sparseKey.getTenant());
                if (sparseKeyMetadataObject != null) {
                    this.nextMetadataObject = sparseKeyMetadataObject;
                } else {
                    continue;
                }
            }
        }
        if (this.nextMetadataObject == null) {
            // This flag represents the end of the iterator.
            this.noSuchElement = true;
        }
    }

    /**
     * skipCache makes both lookups go through findUncached instead of find.
     */
    private T find (@NonNull NwBasicContext ctx, @NonNull String name) {
        if (this.skipCache)
            return this.namedObjectCache.findUncached(ctx, name);
        else
            return this.namedObjectCache.find(ctx, name);
    }

    private T findSparse (
            @NonNull NwBasicContext ctx,
            @NonNull String name,
            @NonNull String lifecycle,
            @NonNull String tenant) {
        if( skipCache )
            return this.namedObjectCache.findUncached(ctx, name, lifecycle, tenant);
        else
            return this.namedObjectCache.find(ctx, name, lifecycle, tenant);
    }
}
