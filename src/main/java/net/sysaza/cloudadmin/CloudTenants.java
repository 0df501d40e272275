package net.sysaza.cloudadmin;

import net.sysaza.exceptions.NwAppLoadException;
import net.sysaza.utilities.ConfigProperties;

/**
 * A tenant's view of the cloud settings.
 */
public class CloudTenants {

	private final String tenant;

	public CloudTenants(String tenant) {
		this.tenant = tenant;
	}

	/**
	 * The tenant's parent, or null where it has none.
	 */
	public String getParentTenant() {
		return ConfigProperties.getProperty("tenant." + tenant + ".parent");
	}

	/**
	 * A zone that the settings do not hold gives null, or NO_SUCH_RECORD where it is required.
	 */
	public CloudZones getZoneData(String zone, boolean required) throws NwAppLoadException {
		if (ConfigProperties.getProperty("zone." + zone + ".coreSchema") != null) {
			return new CloudZones(zone);
		}
		if (required) {
			throw NwAppLoadException.forNoSuchRecord("CloudZones", "zone=" + zone);
		}
		return null;
	}
}
