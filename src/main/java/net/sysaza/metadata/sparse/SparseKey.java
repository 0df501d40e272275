/*
 * Exposes the tenant and lifecycle pair that sparse ranking compares.
 */
package net.sysaza.metadata.sparse;

public interface SparseKey {
	public String getTenant();

	public String getLifecycle();
}
