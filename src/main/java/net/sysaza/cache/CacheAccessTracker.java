package net.sysaza.cache;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The caches, and the names in each, that were looked up while tracking was on.
 */
public class CacheAccessTracker {

	public record HitCache(String name, Class<?> type) {
	}

	private final Map<HitCache, Set<String>> hits = new LinkedHashMap<>();

	void recordHit(HitCache cache, String key) {
		hits.computeIfAbsent(cache, hit -> new LinkedHashSet<>()).add(key);
	}

	public Set<HitCache> getHitCaches() {
		return hits.keySet();
	}

	public Set<String> getHitKeys(HitCache hitCache) {
		return hits.getOrDefault(hitCache, Set.of());
	}
}
