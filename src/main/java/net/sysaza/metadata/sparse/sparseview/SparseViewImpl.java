/*
 * Turns each document from the iterator, in order, into a resolved document carrying its tenant,
 * lifecycle and rank. Construction builds one placeholder entry for each tenant and lifecycle
 * combination taken from the context. Each returned document then removes the placeholders that
 * match its tenant and lifecycle. Once the iterator is drained, the placeholders that remain are
 * the combinations no document covered.
 */
package net.sysaza.metadata.sparse.sparseview;

import java.util.ArrayList;
import java.util.List;

import net.sysaza.context.NwBasicContext;
import net.sysaza.dataaccess.BdmType;
import net.sysaza.metadata.sparse.SparseContext;
import net.sysaza.metadata.sparse.SparseKeyFactory;
import net.sysaza.utilities.function.NwCloseableIterator;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;

public class SparseViewImpl implements SparseView<SparseResolvedDocument, Document> {
    private final NwCloseableIterator<Document> resultSet;
    private final SparseContext sparseContext;
    /**
     * Shrinks as documents are returned and is final only once the iterator is drained.
     */
    private final List<SparseResolvedDocument> nullEntries;
    private final BdmType bdmType;

    public SparseViewImpl(NwBasicContext context, NwCloseableIterator<Document> resultSet, BdmType bdmType) {
        this.resultSet = resultSet;
        sparseContext = new SparseContext(context);
        nullEntries = generateNullEntries(sparseContext, bdmType);
        this.bdmType = bdmType;
    }

    public SparseViewImpl(SparseContext sparseContext, NwCloseableIterator<Document> resultSet, BdmType bdmType){
        this.resultSet = resultSet;
        this.sparseContext = sparseContext;
        nullEntries = generateNullEntries(sparseContext, bdmType);
        this.bdmType = bdmType;
    }

    @Override
    public boolean hasNext() {
        return resultSet.hasNext();
    }

    @Override
    public SparseResolvedDocument next() {
        final SparseResolvedDocument sparseDoc = SparseKeyFactory.getResolvedDocumentSparseKey(sparseContext, resultSet.next(), bdmType);

        popSparseDocument(sparseDoc);

        return sparseDoc;
    }

    @Override
    public List<SparseResolvedDocument> getNullEntries() {
        // Documents not yet read could still remove entries, so an early read is refused.
        if(resultSet.hasNext()) {
            throw new IllegalStateException("Null Entries is invalid until resultSet is empty");
        }
        // The field itself is returned, so changes the caller makes affect this view.
        return nullEntries;
    }

    private void popSparseDocument(SparseResolvedDocument sparseDocument){
        // Removes every matching entry; a later document with the same tenant and lifecycle finds
        // none left and changes nothing.
        nullEntries.removeIf(e->e.equalSparse(sparseDocument));
    }

    /**
     * For example, a non-base tenant with a parent and a non-base lifecycle yields six entries for
     * TENANTCORE and three for other types.
     */
    private static List<SparseResolvedDocument> generateNullEntries(SparseContext sparseContext, BdmType bdmType){
        final List<SparseResolvedDocument> nullEntries = new ArrayList<>();
        generateNullEntriesTenant(nullEntries, sparseContext, bdmType);
        return nullEntries;
    }
    private static void generateNullEntriesTenant(List<SparseResolvedDocument> nullEntries,
                                                  SparseContext sparseContext,
                                                  BdmType bdmType){
        // The current tenant is added only when it differs from the base tenant, which is always
        // added last.
        if(!StringUtils.equals(sparseContext.getTenant(), sparseContext.getBaseTenant())) {
            generateNullEntriesLifecycle(nullEntries, sparseContext.getTenant(), sparseContext, bdmType);
        }
        if(sparseContext.hasParentTenant()) {
            generateNullEntriesLifecycle(nullEntries, sparseContext.getParentTenant(), sparseContext, bdmType);
        }
        generateNullEntriesLifecycle(nullEntries, sparseContext.getBaseTenant(), sparseContext, bdmType);
    }
    private static void generateNullEntriesLifecycle(List<SparseResolvedDocument> nullEntries,
                                              String tenant,
                                              SparseContext sparseContext,
                                              BdmType bdmType) {
        // Only TENANTCORE entries vary by lifecycle: each tenant gets the current lifecycle when
        // it differs from the base, then the base lifecycle, while other types get one
        // null-lifecycle entry per tenant.
        if(bdmType == BdmType.TENANTCORE) {
            if(!StringUtils.equals(sparseContext.getLifecycle(), sparseContext.getBaseLifecycle())) {
                nullEntries.add(SparseKeyFactory.getNullDocumentSparseKey(sparseContext, tenant, sparseContext.getLifecycle(), bdmType));
            }
            nullEntries.add(SparseKeyFactory.getNullDocumentSparseKey(sparseContext, tenant, sparseContext.getBaseLifecycle(), bdmType));
        } else {
            nullEntries.add(SparseKeyFactory.getNullDocumentSparseKey(sparseContext, tenant, null, bdmType));
        }
    }
}
