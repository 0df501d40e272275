package net.sysaza.nwcontext;

import net.sysaza.cloudadmin.CloudZones;
import net.sysaza.context.NwBasicContext;

/**
 * The context a request runs in: its user, zone, tenant and lifecycle, with the parent tenant and
 * the zone's data and base tenant. Closing it ends the skipping of security it was given.
 */
public class NwContext implements NwBasicContext, AutoCloseable {

	private final String user;
	private final String zone;
	private final String tenant;
	private final String lifecycle;
	private final String parentTenant;
	private final String baseTenant;
	private final CloudZones zoneData;
	private boolean skipAllSecurity;

	NwContext(String user, String zone, String tenant, String lifecycle, String parentTenant, String baseTenant, CloudZones zoneData) {
		this.user = user;
		this.zone = zone;
		this.tenant = tenant;
		this.lifecycle = lifecycle;
		this.parentTenant = parentTenant;
		this.baseTenant = baseTenant;
		this.zoneData = zoneData;
	}

	/**
	 * The platform's contexts are NwContexts; this gives the one behind a basic context.
	 */
	public static NwContext getNwContext(NwBasicContext context) {
		return (NwContext) context;
	}

	public String getUser() {
		return user;
	}

	public String getZone() {
		return zone;
	}

	@Override
	public String getTenant() {
		return tenant;
	}

	@Override
	public String getLifecycle() {
		return lifecycle;
	}

	@Override
	public String getParentTenant() {
		return parentTenant;
	}

	@Override
	public String getBaseTenant() {
		return baseTenant;
	}

	public CloudZones getZoneData() {
		return zoneData;
	}

	public void setSkipAllSecurity(boolean skipAllSecurity) {
		this.skipAllSecurity = skipAllSecurity;
	}

	@Override
	public void close() {
		this.skipAllSecurity = false;
	}
}
