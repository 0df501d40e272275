package net.sysaza.metadata.sparse;

import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;

//a sparse key consists of tenant and lifecycle strings.
@NwDataEnabled
public record SparseKeyImpl(@NwDataField(key = "nwTenantStripe") String tenant,
		@NwDataField(key = "Lifecycle") String lifecycle)
		implements SparseKey {
	/**
	 * Accessors satisfy SparseKey's getter names; the field keys match the stored document field
	 * names.
	 */
	@Override
	public String getTenant() {
		return tenant;
	}

	@Override
	public String getLifecycle() {
		return lifecycle;
	}
}
