/*
 * Reads which zones a server hosts from the property server.<id>.zones, a comma-separated list.
 */
package net.sysaza.cloudadmin;

import java.util.Arrays;
import java.util.List;

import net.sysaza.utilities.ConfigProperties;

/**
 * A server's settings: the zones it hosts.
 */
public class CloudServers {

	private final List<String> serverZones;

	private CloudServers(List<String> serverZones) {
		this.serverZones = serverZones;
	}

	public static CloudServers createSvrDetails(String serverId) {
		String zones = ConfigProperties.getProperty("server." + serverId + ".zones");
		// The list is trimmed, then split on commas with their surrounding spaces, so " zone1 ,
		// zone2 " gives [zone1, zone2]. A missing or blank property gives an empty list.
		return new CloudServers(zones == null || zones.isBlank() ? List.of() : Arrays.asList(zones.trim().split("\\s*,\\s*")));
	}

	public List<String> getServerZones() {
		return serverZones;
	}
}
