/*
 * Serves metadata objects by name through per-class object caches. Every public method resolves
 * the NwContext, gets the cache for the requested class from ObjectCacheService using a config
 * built from the class's MetadataObjectDescription, and delegates to that cache or to a result set
 * wrapping it. The get variants require a name; the find variants return null for a null or empty
 * one. The Uncached variants call the cache's uncached lookups, and fetches by criteria first run
 * MetadataFetchOperation for sparse keys. BuilderMapper adapts description builders to the cache
 * and records which metadata objects each build reads.
 */
package net.sysaza.metadata.framework;

import java.util.Objects;
import java.util.Optional;

import net.sysaza.cache.CacheAccessTracker;
import net.sysaza.cache.DependencyTracker;
import net.sysaza.cache.ObjectBuilder;
import net.sysaza.cache.ObjectCache;
import net.sysaza.cache.ObjectCacheConfig;
import net.sysaza.cache.ObjectCacheService;
import net.sysaza.context.NwBasicContext;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.exceptions.NwException;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class MetadataFetchingServiceImpl implements MetadataFetchingService {

    @Override
    @NonNull
    public <T extends MetadataObject> T getObjectByName(
            @NonNull final NwBasicContext nwBasicContext,
            @NonNull final Class<T> clazz,
            @NonNull final String name) {
        // These explicit checks turn a null argument into a NullPointerException with a message,
        // since the annotations do not enforce this at run time.
        Objects.requireNonNull(nwBasicContext,
                "The NwContext can't be null when using the Metadata Fetching Service.");

        Objects.requireNonNull(clazz,
                "The Metadata Object Class can't be null when using the Metadata Fetching Service.");

        Objects.requireNonNull(name,
                "The name can't be null when using the Metadata Fetching Service to get an object.");

        final NwContext nwContext = NwContext.getNwContext(nwBasicContext);

        // The cache is attached or created on every call, using a freshly built config for clazz.
        final ObjectCache<T> namedObjectCache = getNamedObjectCache(nwContext, clazz);

        // Delegates to the cache's get, the lookup for names the caller expects to exist; the
        // cache decides what happens on a miss.
        return namedObjectCache.get(nwContext, name);
    }

    @Override
    @NonNull
    public <T extends MetadataObject> T getObjectByNameUncached(
            @NonNull final NwBasicContext nwBasicContext,
            @NonNull final Class<T> clazz,
            @NonNull final String name) {
        Objects.requireNonNull(nwBasicContext,
                "The NwContext can't be null when using the Metadata Fetching Service.");

        Objects.requireNonNull(clazz,
                "The Metadata Object Class can't be null when using the Metadata Fetching Service.");

        Objects.requireNonNull(name,
                "The name can't be null when using the Metadata Fetching Service to get an object.");

        final NwContext nwContext = NwContext.getNwContext(nwBasicContext);

        final ObjectCache<T> namedObjectCache = getNamedObjectCache(nwContext, clazz);

        // Same cache and key as getObjectByName, but goes through getUncached.
        return namedObjectCache.getUncached(nwContext, name);
    }

    @Override
    @NonNull
    public <T extends MetadataObject> Optional<T> getObjectByNameOptional(
            @NonNull final NwBasicContext nwBasicContext,
            @NonNull final Class<T> clazz,
            @NonNull final String name) {
        // Wraps getObjectByName, so its null checks and cache lookup apply unchanged.
        return Optional.of(getObjectByName(nwBasicContext, clazz, name));
    }

    @Override
    public <T extends MetadataObject> T findObjectByName(
            @NonNull final NwBasicContext nwBasicContext,
            @NonNull final Class<T> clazz,
            @Nullable final String name) {
        Objects.requireNonNull(nwBasicContext,
                "The NwContext can't be null when using the Metadata Fetching Service.");

        Objects.requireNonNull(clazz,
                "The Metadata Object Class can't be null when using the Metadata Fetching Service.");

        // Null or empty names return null before any context or cache work, since
        // StringUtils.isEmpty covers both cases.
        if (StringUtils.isEmpty(name)) {
            return null;
        }

        final NwContext nwContext = NwContext.getNwContext(nwBasicContext);

        final ObjectCache<T> namedObjectCache = getNamedObjectCache(nwContext, clazz);

        // Uses find rather than get, the lookup meant for names that may be absent.
        return namedObjectCache.find(nwContext, name);
    }

    @Override
    public <T extends MetadataObject> T findObjectByNameUncached(
            @NonNull final NwBasicContext nwBasicContext,
            @NonNull final Class<T> clazz,
            @Nullable final String name) {
        Objects.requireNonNull(nwBasicContext,
                "The NwContext can't be null when using the Metadata Fetching Service.");

        Objects.requireNonNull(clazz,
                "The Metadata Object Class can't be null when using the Metadata Fetching Service.");

        // Same early null return for null or empty names as findObjectByName.
        if (StringUtils.isEmpty(name)) {
            return null;
        }

        final NwContext nwContext = NwContext.getNwContext(nwBasicContext);

        final ObjectCache<T> namedObjectCache = getNamedObjectCache(nwContext, clazz);

        return namedObjectCache.findUncached(nwContext, name);
    }

    @Override
    public <T extends MetadataObject> Optional<T> findObjectByNameOptional(
            @NonNull final NwBasicContext nwBasicContext,
            @NonNull final Class<T> clazz,
            @Nullable final String name) {
        // A null result, including the one for an empty name, becomes Optional.empty().
        return Optional.ofNullable(findObjectByName(nwBasicContext, clazz, name));
    }

    @Override
    @NonNull
    public <T extends MetadataObject> ResultSet<T> findObjectsByName(
            @NonNull final NwBasicContext nwBasicContext,
            @NonNull final Class<T> clazz,
            @NonNull final Iterable<String> names) {
        Objects.requireNonNull(nwBasicContext,
                "The NwContext can't be null when using the Metadata Fetching Service.");

        Objects.requireNonNull(clazz,
                "The Metadata Object Class can't be null when using the Metadata Fetching Service.");

        // Only the iterable itself is checked; its elements are passed on as they are.
        Objects.requireNonNull(names,
                "The list of names can't be null when using the Metadata Fetching Service and trying to access objects by name.");

        final NwContext nwContext = NwContext.getNwContext(nwBasicContext);

        final ObjectCache<T> namedObjectCache = getNamedObjectCache(nwContext, clazz);

        // The names are handed to the result set rather than looked up here. The last flag is
        // false here and true in findObjectsByNameUncached.
        return new SparseResultSetImpl<>(nwContext, namedObjectCache, names, false);
    }

    @Override
    @NonNull
    public <T extends MetadataObject> ResultSet<T> findObjectsByNameUncached(
            @NonNull final NwBasicContext nwBasicContext,
            @NonNull final Class<T> clazz,
            @NonNull final Iterable<String> names) {
        Objects.requireNonNull(nwBasicContext,
                "The NwContext can't be null when using the Metadata Fetching Service.");

        Objects.requireNonNull(clazz,
                "The Metadata Object Class can't be null when using the Metadata Fetching Service.");

        Objects.requireNonNull(names,
                "The list of names can't be null when using the Metadata Fetching Service and trying to access objects by name.");

        final NwContext nwContext = NwContext.getNwContext(nwBasicContext);

        final ObjectCache<T> namedObjectCache = getNamedObjectCache(nwContext, clazz);

        return new SparseResultSetImpl<>(nwContext, namedObjectCache, names, true);
    }

    @Override
    @NonNull
    public <T extends MetadataObject> ResultSet<T> findObjectsByFetchCriteria(
            @NonNull final NwBasicContext nwBasicContext,
            @NonNull final Class<T> clazz,
            @NonNull final MetadataFetchSpecification metadataFetchSpecification) {
        Objects.requireNonNull(nwBasicContext,
                "The NwContext can't be null when using the Metadata Fetching Service.");

        Objects.requireNonNull(clazz,
                "The Metadata Object Class can't be null when using the Metadata Fetching Service.");

        Objects.requireNonNull(metadataFetchSpecification,
                "The Metadata Fetch Specification can't be null when using the Metadata Fetching Service and trying to fetch with a filter.");

        final NwContext nwContext = NwContext.getNwContext(nwBasicContext);

        final ObjectCache<T> namedObjectCache = getNamedObjectCache(nwContext, clazz);

        // Unlike the name-based methods, this runs the database query now, so the keys are fixed
        // when the result set is created. The objects themselves are resolved later through the
        // cache.
        final Iterable<MetadataSparseKey> sparseKeys =
                MetadataFetchOperation.getInstance().execute(nwContext, clazz, metadataFetchSpecification);
        // Sparse handling and cache skipping come straight from the specification.
        return new SparseHandlingResultSetImpl<>(nwContext, namedObjectCache, sparseKeys,
                metadataFetchSpecification.isSparseHandling(), metadataFetchSpecification.isSkipCache());
    }

    private static <T extends MetadataObject> @NonNull ObjectCache<T> getNamedObjectCache(
            @NonNull final NwContext nwContext, @NonNull final Class<T> clazz) {
        return ObjectCacheService.getService().attachOrCreateCache(nwContext, buildNamedObjectCacheConfig(clazz));
    }

    /**
     * The cache name is clazz's own canonical name. Table, name field, builder and max size come
     * from the description, which may be the base class's. A derived class and its base therefore
     * get separately named caches over the same table.
     */
    private static <T extends MetadataObject> @NonNull ObjectCacheConfig<T> buildNamedObjectCacheConfig(
            @NonNull final Class<T> clazz) {
        final MetadataObjectDescription<T> metadataObjectDescription =
                MetadataFrameworkUtils.getMetadataObjectDescription(clazz);

        final BuilderMapper<T> builder = new BuilderMapper<>(metadataObjectDescription.getObjectBuilder());
        return new ObjectCacheConfig.Builder<T>()
                .setType(clazz)
                .setObjectBuilder(builder)
                .setCacheName(clazz.getCanonicalName())
                .setTableName(metadataObjectDescription.getTableName())
                .setNameField(metadataObjectDescription.getLiteralNameField())
                .setMaxSize(metadataObjectDescription.getMaxCacheSize())
                .build();
    }

    /**
     * Adapts a metadata object builder to the object cache and registers the metadata objects
     * read while building as dependencies of the built object.
     */
    private static class BuilderMapper<T extends MetadataObject> implements ObjectBuilder<T> {

        /**
         * Description-supplied builder that turns a stored document into T.
         */
        private final MetadataObjectBuilder<T> wrapped;

        BuilderMapper(final MetadataObjectBuilder<T> builder) {
            wrapped = builder;
        }

        @Override
        public T build(NwBasicContext ctx, Document document, DependencyTracker tracker) throws NwException {
            try {
                // Tracking starts before the wrapped build so that every cache hit made while
                // building is recorded. The finally block stops tracking even when the build
                // throws.
                ObjectCacheService.getService().startCacheTracking();
                // The fetching service is passed in so that nested lookups made by the builder go
                // through the object caches and are seen by the tracker.
                T result = wrapped.build(ctx, document, MetadataService.getFetchingService());
                CacheAccessTracker cacheAccess = ObjectCacheService.getService().getCacheAccessTracker();
                for (CacheAccessTracker.HitCache cache : cacheAccess.getHitCaches()) {
                    // Only hits on caches whose type is a registered metadata object type become
                    // dependencies; other cache hits are ignored. Each hit key is registered under
                    // that cache's name and type.
                    if (MetadataFrameworkUtils.isMetadataObjectType(cache.type())) {
                        cacheAccess.getHitKeys(cache).forEach(key -> {
                            tracker.registerDependency(cache.name(), key, cache.type());
                        });
                    }
                }
                return result;
            } finally {
                ObjectCacheService.getService().stopCacheTracking();
            }
        }
    }
}
