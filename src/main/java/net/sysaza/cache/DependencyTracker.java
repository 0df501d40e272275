package net.sysaza.cache;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Records the cache entries that the entry being built depends on.
 */
public class DependencyTracker {

	private final Set<List<Object>> dependencies = new LinkedHashSet<>();

	public void registerDependency(String cacheName, String key, Class<?> type) {
		dependencies.add(List.of(cacheName, key, type));
	}
}
