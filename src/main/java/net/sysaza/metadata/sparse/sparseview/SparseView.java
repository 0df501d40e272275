/*
 * Sparse result set of resolved objects that also exposes its null entries.
 */
package net.sysaza.metadata.sparse.sparseview;

import java.util.List;

import net.sysaza.metadata.sparse.resultset.SparseResultSet;

public interface SparseView<T extends SparseResolvedObject<U>, U> extends SparseResultSet<T> {

    List<T> getNullEntries();

}
