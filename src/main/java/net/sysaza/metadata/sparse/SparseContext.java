package net.sysaza.metadata.sparse;

import net.sysaza.context.NwBasicContext;

import org.apache.commons.lang3.StringUtils;

/**
 * Walks the sparse hierarchy from the starting tenant and lifecycle toward the base ones, with
 * lifecycle varying fastest. With tenant T, parent P, base tenant B, lifecycle L and base
 * lifecycle b, successive increments yield (T,b), (P,L), (P,b), (B,L), (B,b).
 */
public class SparseContext {
	public enum LIFECYCLE_STATE { STARTING_LIFECYCLE, BASE_LIFECYCLE }

	public enum TENANT_STATE { STARTING_TENANT, PARENT_TENANT, BASE_TENANT }

	private final String lifecycle;
	private final String baseLifecycle;
	private final String tenant;
	private final String parentTenant;
	private final String baseTenant;
	private final boolean isBaseLifecycle;
	private final boolean isBaseTenant;
	private final boolean hasParentTenant;
	private TENANT_STATE tenantState;
	private LIFECYCLE_STATE lifecycleState;

	public SparseContext(NwBasicContext context) {
		this(context.getLifecycle(), SparseUtilities.getBaseLifecycle(), context.getTenant(), context.getParentTenant(), context.getBaseTenant());
	}

	/**
	 * Creates a sparse context from explicit lifecycle and tenant values.
	 * @param lifecycle the starting lifecycle
	 * @param baseLifecycle the base lifecycle
	 * @param tenant the starting tenant
	 * @param parentTenant the parent tenant, may be empty
	 * @param baseTenant the base tenant
	 */
	public SparseContext(String lifecycle, String baseLifecycle, String tenant, String parentTenant, String baseTenant) {
		this.lifecycle = lifecycle;
		this.baseLifecycle = baseLifecycle;
		this.tenant = tenant;
		this.parentTenant = parentTenant;
		this.baseTenant = baseTenant;
		this.isBaseLifecycle = StringUtils.equals(lifecycle, baseLifecycle);
		this.isBaseTenant = StringUtils.equals(tenant, baseTenant);
		// A parent that is empty or equal to the base tenant is not a separate level, so the base
		// tenant is visited only once.
		this.hasParentTenant = !StringUtils.isEmpty(parentTenant) && !StringUtils.equals(parentTenant, baseTenant);
		// Starting in the base state makes traversal skip a dimension whose starting value already
		// equals its base value.
		this.tenantState = isBaseTenant ? TENANT_STATE.BASE_TENANT : TENANT_STATE.STARTING_TENANT;
		this.lifecycleState = isBaseLifecycle ? LIFECYCLE_STATE.BASE_LIFECYCLE : LIFECYCLE_STATE.STARTING_LIFECYCLE;
	}

	public String getLifecycle() {
		return lifecycle;
	}

	public String getBaseLifecycle() {
		return baseLifecycle;
	}

	public String getTenant() {
		return tenant;
	}

	public String getParentTenant() {
		return parentTenant;
	}

	public String getBaseTenant() {
		return baseTenant;
	}

	public boolean hasParentTenant() {
		return hasParentTenant;
	}

	/**
	 * increments the sparse lifecycle/tenant if possible
	 * @return the next sparse key
	 */
	public SparseKey incrementSparse() {
		// if already at base-lifecycle / base-tenant, no further increments are possible.
		if(isBaseTenant && isBaseLifecycle) {
			throw new IllegalStateException("Already traversed the entire sparse algorithm");
		}

		return incrementLifecycle();
	}

	/**
	 * Calls lifecycle incrementer and if nothing more, calls tenant incrementer
	 * @return the next sparse key
	 */
	private SparseKey incrementLifecycle() {
		if(!isBaseLifecycle) {
			if(lifecycleState != LIFECYCLE_STATE.BASE_LIFECYCLE) {
				lifecycleState = LIFECYCLE_STATE.BASE_LIFECYCLE;
				return new SparseKeyImpl(getCurrentTenant(), baseLifecycle);
			}

			// Reset so the next tenant is tried first in the starting lifecycle; incrementTenant
			// builds its key from getLifecycle for the same reason.
			lifecycleState = LIFECYCLE_STATE.STARTING_LIFECYCLE;
		}

		return incrementTenant();
	}

	/**
	 * Once all the lifecycle have been traversed, this method should be called at least one more time to traverse all tenants.
	 * @return the next sparse key
	 */
	private SparseKey incrementTenant() {
		switch (tenantState) {
			case STARTING_TENANT:
				tenantState = hasParentTenant ?  TENANT_STATE.PARENT_TENANT : TENANT_STATE.BASE_TENANT;
				break;
			case PARENT_TENANT:
				tenantState = TENANT_STATE.BASE_TENANT;
				break;
			default:
				// Reached when the tenant is already base, for example a base tenant with a
				// non-base lifecycle after (B,b) was returned.
				throw new IllegalStateException("Already traversed the entire sparse algorithm");
		}

		return new SparseKeyImpl(getCurrentTenant(), getLifecycle());
	}

	public String getCurrentLifecycle() {
		return switch (lifecycleState) {
			case STARTING_LIFECYCLE -> lifecycle;
			case BASE_LIFECYCLE -> baseLifecycle;
		};
	}

	public String getCurrentTenant() {
		return switch (tenantState) {
			case STARTING_TENANT -> tenant;
			case PARENT_TENANT -> parentTenant;
			case BASE_TENANT -> baseTenant;
		};
	}

	/**
	 * If we are not yet at the last sparse hierarchy, return true.
	 * @return whether a further increment is possible
	 */
	public boolean canIncrementFurther() {
		// both must be false for there to be no more increments possible
		boolean lifecycleCanIncrement = !isBaseLifecycle && lifecycleState != LIFECYCLE_STATE.BASE_LIFECYCLE;
		// The lifecycle state resets after each tenant step, so the lifecycle can increment again
		// at every new tenant.
		boolean tenantCanIncrement = !isBaseTenant && tenantState != TENANT_STATE.BASE_TENANT;

		return lifecycleCanIncrement || tenantCanIncrement;
	}
}
