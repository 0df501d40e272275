package net.sysaza.cloudadmin;

import net.sysaza.utilities.ConfigProperties;

/**
 * A zone's settings: its base tenant and lifecycle, its core schema and whether automatic
 * processing skips it.
 */
public class CloudZones {

	/**
	 * Where the zone's core data lives; the core schema also keys its caches.
	 */
	public record DbDetails(String coreSchema) {
		public String getCoreCacheKey() {
			return coreSchema;
		}
	}

	private final String baseTenant;
	private final String baseLife;
	private final DbDetails dbDetlsCore;
	private final boolean skipAuto;

	CloudZones(String zone) {
		String prefix = "zone." + zone + ".";
		this.baseTenant = ConfigProperties.getProperty(prefix + "baseTenant");
		this.baseLife = ConfigProperties.getProperty(prefix + "baseLifecycle");
		this.dbDetlsCore = new DbDetails(ConfigProperties.getProperty(prefix + "coreSchema"));
		this.skipAuto = Boolean.parseBoolean(ConfigProperties.getProperty(prefix + "skipAuto"));
	}

	public String getBaseTenant() {
		return baseTenant;
	}

	public String getBaseLife() {
		return baseLife;
	}

	public DbDetails getDbDetlsCore() {
		return dbDetlsCore;
	}

	public boolean isSkipAuto() {
		return skipAuto;
	}
}
