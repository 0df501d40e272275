/*
 * Builds a MongoDB filter limiting a query to documents visible from a context: the tenant must be
 * in the starting, parent and base tenant chain, and, for TENANTCORE only, the lifecycle must be
 * the starting or base one.
 */
package net.sysaza.metadata.sparse;

import java.util.ArrayList;
import java.util.List;

import net.sysaza.context.NwBasicContext;
import net.sysaza.dataaccess.BdmType;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;

public class SparseUtilities {

	private SparseUtilities() {

	}

	public static Document getSparseQuery(NwBasicContext context, BdmType bdmType) {
		Document queryDoc = new Document();
		if (bdmType == BdmType.TENANTCORE) {
			List<String> lifecycleList = new ArrayList<>();
			String baseLifecycle = getBaseLifecycle();
			// Skipping the starting lifecycle when it equals base avoids a duplicate; lifecycle
			// "dev" gives [dev, base], while "base" gives just [base].
			if (!StringUtils.equals(baseLifecycle, context.getLifecycle())) {
				lifecycleList.add(context.getLifecycle());
			}

			lifecycleList.add(baseLifecycle);
			queryDoc.put("Lifecycle", new Document("$in", lifecycleList));
		}

		List<String> tenantList = new ArrayList<>();
		if (!StringUtils.equals(context.getTenant(), context.getBaseTenant())) {
			tenantList.add(context.getTenant());
		}

		// the parentTenant may be null or empty
		if (!StringUtils.isEmpty(context.getParentTenant()) && !StringUtils.equals(context.getParentTenant(), context.getBaseTenant())) {
			tenantList.add(context.getParentTenant());
		}

		// The base tenant is always added last, so the list is never empty; the same exclusions
		// used by SparseContext keep duplicates out.
		tenantList.add(context.getBaseTenant());

		queryDoc.put("nwTenantStripe", new Document("$in", tenantList));
		return queryDoc;
	}

	static String getBaseLifecycle() {
		return "base";
	}
}
