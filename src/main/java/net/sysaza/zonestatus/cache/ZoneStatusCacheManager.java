/*
 * A zone counts as paused only when its property zone.<zone>.paused reads "true", in any case.
 */
package net.sysaza.zonestatus.cache;

import net.sysaza.utilities.ConfigProperties;

public final class ZoneStatusCacheManager {

	private ZoneStatusCacheManager() {
	}

	public static boolean isZonePaused(String zone) {
		return Boolean.parseBoolean(ConfigProperties.getProperty("zone." + zone + ".paused"));
	}
}
