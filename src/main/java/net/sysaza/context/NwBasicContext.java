package net.sysaza.context;

/**
 * Where a request runs: its tenant and lifecycle, the tenant's parent (may be empty) and the base
 * tenant of its zone.
 */
public interface NwBasicContext {

	String getTenant();

	String getLifecycle();

	String getParentTenant();

	String getBaseTenant();
}
