package net.sysaza.metadata.sparse.resultset;

import net.sysaza.context.NwBasicContext;
import net.sysaza.dataaccess.BdmType;
import net.sysaza.metadata.sparse.SparseContext;
import net.sysaza.utilities.function.NwCloseableIterator;

/**
 * Each next() builds a fresh single view over the shared iterator and gives the best document of
 * one group of the unique field's value. The cursor document, the first of the following group, is
 * carried between calls so the scan resumes where the last one stopped.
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
        if(hasNext()){
            final SingleSparseResultSetImpl<T> singleSparseView = new SingleSparseResultSetImpl<>(sparseContext, resultSet, tableType);

            // A carried cursor is the first document of this group and its first candidate.
            if(cursorDoc != null) {
                singleSparseView.setAndEvaluateCursorDoc(cursorDoc);
            }

            T nextDoc = singleSparseView.next(uniqueField);

            // The first document of the following group, saved so the next call can seed its view
            // from it; null once the iterator is drained.
            cursorDoc = singleSparseView.getCursorDoc();
            return nextDoc;
        }
        throw new IllegalStateException("ResultSet does not have any entries left");
    }

    /**
     * A held cursor is a group still to be returned.
     */
    @Override
    public boolean hasNext() {
        return cursorDoc != null || resultSet.hasNext();
    }
}
