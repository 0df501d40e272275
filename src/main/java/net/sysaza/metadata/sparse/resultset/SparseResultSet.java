/*
 * Iterator-style contract for resolved results; ResultMode names single or streamed resolution.
 */
package net.sysaza.metadata.sparse.resultset;

public interface SparseResultSet<T> {
    enum ResultMode {
        SINGLE,

        STREAM
    }

    T next();
    boolean hasNext();

}
