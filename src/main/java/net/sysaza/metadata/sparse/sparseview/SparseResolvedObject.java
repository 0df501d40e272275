/*
 * A sparse key that also carries the object it resolves to.
 */
package net.sysaza.metadata.sparse.sparseview;

import net.sysaza.metadata.sparse.SparseKey;

public interface SparseResolvedObject<T> extends SparseKey {
    T getObject();
}
