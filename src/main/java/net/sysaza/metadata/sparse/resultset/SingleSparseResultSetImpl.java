package net.sysaza.metadata.sparse.resultset;

import net.sysaza.context.NwBasicContext;
import net.sysaza.dataaccess.BdmType;
import net.sysaza.metadata.framework.MetadataObject;
import net.sysaza.metadata.sparse.SparseContext;
import net.sysaza.metadata.sparse.SparseKeyFactory;
import net.sysaza.metadata.sparse.SparseRanker;
import net.sysaza.utilities.function.NwCloseableIterator;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;

/**
 * Resolves one document from the iterator by keeping the lowest-ranked one seen. Without a unique
 * field, a rank of 0 stops the scan early.
 */
public class SingleSparseResultSetImpl<T> implements SparseResultSet<T> {
    private final NwCloseableIterator<T> resultSet;
    private final BdmType tableType;
    private final SparseContext sparseContext;
    private T cursorDoc;
    private T resolvedDoc;
    private boolean hasNextSparse;
    private int rank;

    public SingleSparseResultSetImpl(NwBasicContext context, NwCloseableIterator<T> resultSet, BdmType tableType) {
        this(new SparseContext(context), resultSet, tableType);
    }
    public SingleSparseResultSetImpl(SparseContext sparseContext, NwCloseableIterator<T> resultSet, BdmType tableType) {
        this.resultSet = resultSet;
        this.tableType = tableType;
        this.sparseContext = sparseContext;

        // Primed from the iterator so hasNext() is true only until the first next(). This view
        // yields at most one document.
        hasNextSparse = resultSet.hasNext();
    }

    @Override
    public boolean hasNext() {
        return hasNextSparse;
    }

    @Override
    public T next() {
        T nextDoc = next(null);

        // One result per view, so it reports exhausted after a single next().
        hasNextSparse = false;

        return nextDoc;
    }

    T next(String uniqueField) {
        do {
            // The loop ends once the iterator is drained, leaving no document of a following
            // group. hasNextSparse only lets the first pass through.
            if(!hasNextSparse && !resultSet.hasNext()) {
                cursorDoc = null;
                break;
            }
            hasNextSparse = false;
            T evalDoc = resultSet.next();

            // With no unique field, every remaining document is ranked. Otherwise a document whose
            // field value matches the cursor's is ranked in the cursor's group. One that differs
            // becomes the cursor and ends the scan with the current resolvedDoc.
            if(StringUtils.isEmpty(uniqueField) || !cursorHasPassed(evalDoc, uniqueField)) {
                updateResolvedDoc(evalDoc, SparseRanker.evaluateSparse(sparseContext, tableType, SparseKeyFactory.toSparseKey(evalDoc)));
                // rank 0 is the best possible match, no need to look further; a group is read to
                // its end so that the next scan starts at the following group
                if(rank == 0 && StringUtils.isEmpty(uniqueField)) {
                    break;
                }
            } else {
                return resolvedDoc;
            }
        } while(true);

        // Reached only when no document was ranked, meaning the iterator was empty.
        if(resolvedDoc == null) {
            throw new IllegalStateException("ResultSet does not have any entries left");
        }
        return resolvedDoc;
    }

    /**
     * The first document is always taken. After that only a strictly lower rank replaces it, so
     * ties keep the earlier document.
     */
    private void updateResolvedDoc(T doc, int newRank){
        if(resolvedDoc == null || newRank < rank){
            resolvedDoc = doc;
            rank = newRank;
        }
    }
    /**
     * The first document is checked for the field and becomes the cursor. Returns true only after
     * moving the cursor to a document with a different value, the first of the following group.
     */
    private boolean cursorHasPassed(T doc, String uniqueField) {
        if(cursorDoc == null){
            validateField(doc, uniqueField);
            cursorDoc = doc;
        } else if(!uniqueFieldEquals(doc, cursorDoc, uniqueField)){
            cursorDoc = doc;
            return true;
        }
        return false;
    }

    /**
     * Seeds the cursor carried over from an earlier view: the first document of this view's group,
     * and so its first candidate.
     */
    void setAndEvaluateCursorDoc(T cursorDoc) {
        this.cursorDoc = cursorDoc;
        updateResolvedDoc(cursorDoc, SparseRanker.evaluateSparse(sparseContext, tableType, SparseKeyFactory.toSparseKey(cursorDoc)));
    }

    T getCursorDoc() {
        return cursorDoc;
    }

    /**
     * Only Documents are checked, and an empty field skips the check.
     */
    private void validateField(T obj, String field) {
        if(obj instanceof Document doc) {
            if (!StringUtils.isEmpty(field) && !doc.containsKey(field)) {
                throw new IllegalStateException("Unique fields don't exist on document");
            }
        }
    }

    /**
     * StringUtils.equals is null-safe, so two missing values count as equal.
     */
    private boolean uniqueFieldEquals(T left, T right, String field){
        return StringUtils.equals(uniqueFieldValue(left, field), uniqueFieldValue(right, field));
    }

    private String uniqueFieldValue(T obj, String field){
        if(obj instanceof Document){
            return ((Document)obj).getString(field);
        } else if(obj instanceof MetadataObject){
            // MetadataObject ignores the field and compares its literal name instead.
            return ((MetadataObject)obj).getLiteralNameField();
        }
        throw new UnsupportedOperationException("Sparse view not supported for this type");
    }
}
