/*
 * Scores how far a key sits from the context's starting tenant and lifecycle, where lower means
 * closer. The table type picks the scheme: TENANTCORE combines tenant and lifecycle distance, the
 * three admin and auth types use tenant distance alone, and every other type only tells whether
 * the tenant is the starting one.
 */
package net.sysaza.metadata.sparse;

import net.sysaza.dataaccess.BdmType;

import org.apache.commons.lang3.StringUtils;

public class SparseRanker {
	/**
	 * The tenant weight exceeds the largest lifecycle score of 2, so tenant distance always
	 * dominates: starting tenant with base lifecycle scores 2, while parent tenant with starting
	 * lifecycle scores 10.
	 */
	private static final int TENANT_WEIGHT = 10;
	private static final int LIFECYCLE_WEIGHT = 1;

	private SparseRanker() {}

	public static int evaluateSparse(SparseContext sparseCtx, BdmType tableType, SparseKey sparseKey) {
		switch (tableType) {
			case TENANTCORE:
				return evaluateSparseTenantLifecycle(sparseCtx, sparseKey);
			case TENANTCOREADMIN:
			case CLOUDCOREADMIN:
			case CLOUDAUTHCORE:
				return evaluateSparseTenant(sparseCtx, sparseKey);
			default:
				return evaluateNoSparse(sparseCtx, sparseKey);
		}
	}

	/**
	 * Tenant step 0, 1 or 2 times ten, plus lifecycle 0 to 2; for example, base tenant with base
	 * lifecycle gives 20 + 2 = 22. A tenant outside the context's chain throws.
	 */
	private static int evaluateSparseTenantLifecycle(SparseContext sparseCtx, SparseKey sparseKey) {
		String docTenant = sparseKey.getTenant();
		if (StringUtils.equals(docTenant, sparseCtx.getTenant())) {
			return tenantScore(0) + evaluateLifecycle(sparseCtx, sparseKey);
		} else if (sparseCtx.hasParentTenant() && StringUtils.equals(docTenant, sparseCtx.getParentTenant())) {
			return tenantScore(1) + evaluateLifecycle(sparseCtx, sparseKey);
		} else if (StringUtils.equals(docTenant, sparseCtx.getBaseTenant())) {
			return tenantScore(2) + evaluateLifecycle(sparseCtx, sparseKey);
		}

		throw new IllegalStateException("SparseView ResultSet sees an object in a tenant it should not have access to");
	}

	/**
	 * A lifecycle matching neither the starting nor the base one scores 1, between the two; when
	 * the starting lifecycle equals the base one, the first branch wins with 0.
	 */
	private static int evaluateLifecycle(SparseContext sparseCtx, SparseKey sparseKey) {
		String docLifecycle = sparseKey.getLifecycle();
		if (StringUtils.equals(docLifecycle, sparseCtx.getLifecycle())) {
			return lifecycleScore(0);
		} else if (StringUtils.equals(docLifecycle, sparseCtx.getBaseLifecycle())) {
			return lifecycleScore(2);
		} else {
			return lifecycleScore(1);
		}
	}

	private static int lifecycleScore(int score) {
		return score * LIFECYCLE_WEIGHT;
	}

	private static int tenantScore(int score) {
		return score * TENANT_WEIGHT;
	}

	private static int evaluateSparseTenant(SparseContext sparseCtx, SparseKey sparseKey) {
		String docTenant = sparseKey.getTenant();
		if (StringUtils.equals(docTenant, sparseCtx.getTenant())) {
			return tenantScore(0);
		} else if (sparseCtx.hasParentTenant() && StringUtils.equals(docTenant, sparseCtx.getParentTenant())) {
			return tenantScore(1);
		} else if (StringUtils.equals(docTenant, sparseCtx.getBaseTenant())) {
			return tenantScore(2);
		} else {
			throw new IllegalStateException("SparseView ResultSet sees an object in a tenant it should not have access to");
		}
	}

	/**
	 * Collapses the tenant score to 0 for the starting tenant and 1 for parent or base; unknown
	 * tenants still throw from evaluateSparseTenant.
	 */
	private static int evaluateNoSparse(SparseContext sparseCtx, SparseKey sparseKey) {
		return evaluateSparseTenant(sparseCtx, sparseKey) == 0 ? 0 : 1;
	}
}
