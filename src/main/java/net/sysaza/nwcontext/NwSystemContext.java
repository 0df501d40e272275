package net.sysaza.nwcontext;

import net.sysaza.cloudadmin.CloudTenants;
import net.sysaza.utilities.ConfigProperties;

/**
 * The context of the system tenant, which belongs to no zone.
 */
public class NwSystemContext extends NwContext {

	private static final String SYSTEM_TENANT = ConfigProperties.getProperty("system.tenant");

	private NwSystemContext() {
		super("system", null, SYSTEM_TENANT, null, null, SYSTEM_TENANT, null);
	}

	public static NwSystemContext getSysCtx() {
		return new NwSystemContext();
	}

	public CloudTenants getTenantData() {
		return new CloudTenants(getTenant());
	}
}
