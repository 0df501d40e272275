package net.sysaza.metadata.sparse.resultset;

import net.sysaza.context.NwBasicContext;
import net.sysaza.dataaccess.BdmType;
import net.sysaza.metadata.sparse.SparseContext;
import net.sysaza.utilities.function.NwCloseableIterator;

/**
 * Each next() builds a fresh single view over the shared iterator. The cursor document is carried
 * between calls so the scan resumes where the last one stopped.
 */
public class SparseResultSetImpl<T> implements SparseResultSet<T> {
    private final NwCloseableIterator<T> resultSet;
    private final BdmType tableType;
    private final SparseContext sparseContext;
    private final String uniqueField;
    private T cursorDoc;

    public SparseResultSetImpl(NwBasicContext context, NwCloseableIterator<T> resultSet, BdmType tableType, String uniqueField) {
        this.sparseContext = new SparseContext(context);
        this.resultSet = resultSet;
        this.tableType = tableType;
        this.uniqueField = uniqueField;
    }

    @Override
    public T next() {
        if(resultSet.hasNext()){
            final SingleSparseResultSetImpl<T> singleSparseView = new SingleSparseResultSetImpl<>(sparseContext, resultSet, tableType);

            // A carried cursor that ranks 0 is returned as-is, and nothing is read from the
            // iterator.
            if(cursorDoc == null || !singleSparseView.setAndEvaluateCursorDoc(cursorDoc)) {

                T nextDoc = singleSparseView.next(uniqueField);

                // Saved so the next call can seed its view from it.
                cursorDoc = singleSparseView.getCursorDoc();
                return nextDoc;
            } else {
                return cursorDoc;
            }
        }
        // An empty iterator throws even while a cursor is held.
        throw new IllegalStateException("ResultSet does not have any entries left");
    }

    @Override
    public boolean hasNext() {
        return resultSet.hasNext();
    }
}
