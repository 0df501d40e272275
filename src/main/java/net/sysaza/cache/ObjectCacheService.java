package net.sysaza.cache;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sysaza.context.NwBasicContext;

/**
 * Holds one named-object cache a cache name, and tracks, per thread, which caches are looked up.
 * Tracking nests: each start opens a tracker that its stop closes, and lookups are recorded in the
 * innermost one.
 */
public class ObjectCacheService {

	private static final ObjectCacheService SERVICE = new ObjectCacheService();

	private final Map<String, ObjectCache<?>> caches = new ConcurrentHashMap<>();
	private final ThreadLocal<Deque<CacheAccessTracker>> trackers = ThreadLocal.withInitial(ArrayDeque::new);

	private ObjectCacheService() {
	}

	public static ObjectCacheService getService() {
		return SERVICE;
	}

	/**
	 * The first configuration given for a cache name creates its cache; later ones attach to it.
	 */
	@SuppressWarnings("unchecked")
	public <T> ObjectCache<T> attachOrCreateCache(NwBasicContext ctx, ObjectCacheConfig<T> config) {
		return (ObjectCache<T>) caches.computeIfAbsent(config.getCacheName(), name -> new ObjectCache<>(config));
	}

	public void startCacheTracking() {
		trackers.get().push(new CacheAccessTracker());
	}

	public void stopCacheTracking() {
		trackers.get().pop();
	}

	/**
	 * The innermost tracker of this thread, or null while tracking is off.
	 */
	public CacheAccessTracker getCacheAccessTracker() {
		return trackers.get().peek();
	}

	void recordHit(ObjectCacheConfig<?> config, String key) {
		CacheAccessTracker tracker = getCacheAccessTracker();
		if (tracker != null) {
			tracker.recordHit(new CacheAccessTracker.HitCache(config.getCacheName(), config.getType()), key);
		}
	}
}
