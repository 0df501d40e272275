/*
 * Immutable record pairing a document with its tenant, lifecycle, rank and highest flag, exposed
 * through the sparse key accessors.
 */
package net.sysaza.metadata.sparse.sparseview;

import net.sysaza.metadata.sparse.SparseKey;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;

public record SparseResolvedDocument(String tenant, String lifecycle, int rank, boolean isHighest, Document object) implements SparseResolvedObject<Document> {
    @Override
    public String getTenant(){
        return this.tenant;
    }

    @Override
    public String getLifecycle(){
        return lifecycle;
    }

    public int getRank(){
        return rank;
    }

    @Override
    public Document getObject() {
        return object;
    }
    /**
     * Compares tenant and lifecycle only, and two nulls count as equal, so keys that both lack a
     * lifecycle match.
     */
    public boolean equalSparse(SparseKey other){
        return StringUtils.equals(tenant, other.getTenant()) &&
               StringUtils.equals(lifecycle, other.getLifecycle());
    }
}
