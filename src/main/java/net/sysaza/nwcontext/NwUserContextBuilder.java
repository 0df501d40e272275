package net.sysaza.nwcontext;

import net.sysaza.cloudadmin.CloudTenants;
import net.sysaza.cloudadmin.CloudZones;
import net.sysaza.exceptions.NwAppLoadException;

/**
 * Builds a user's context; the parent tenant and the zone's data come from the settings.
 */
public class NwUserContextBuilder {

	private final String user;
	private String zone;
	private String tenant;
	private String lifecycle;

	public NwUserContextBuilder(String user) {
		this.user = user;
	}

	public NwUserContextBuilder setZone(String zone) {
		this.zone = zone;
		return this;
	}

	public NwUserContextBuilder setTenant(String tenant) {
		this.tenant = tenant;
		return this;
	}

	public NwUserContextBuilder setLifecycle(String lifecycle) {
		this.lifecycle = lifecycle;
		return this;
	}

	/**
	 * @throws NwAppLoadException NO_SUCH_RECORD where the settings hold no such zone
	 */
	public NwContext build() throws NwAppLoadException {
		CloudTenants tenantData = new CloudTenants(tenant);
		CloudZones zoneData = tenantData.getZoneData(zone, true);
		return new NwContext(user, zone, tenant, lifecycle, tenantData.getParentTenant(), zoneData.getBaseTenant(), zoneData);
	}
}
