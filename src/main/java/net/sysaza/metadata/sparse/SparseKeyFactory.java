/*
 * Builds sparse keys and ranked sparse results from BSON documents or metadata objects, reading
 * the tenant from the nwTenantStripe field and the lifecycle from the Lifecycle field. Resolved
 * results carry the rank from SparseRanker and a flag that is set only when both tenant and
 * lifecycle equal the context's starting values.
 */
package net.sysaza.metadata.sparse;

import net.sysaza.dataaccess.BdmType;
import net.sysaza.metadata.framework.MetadataObject;
import net.sysaza.metadata.sparse.sparseview.SparseResolvedDocument;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;

public class SparseKeyFactory {
	private SparseKeyFactory() {

	}

	public static SparseResolvedDocument getResolvedDocumentSparseKey(SparseContext sparseContext, Document document, BdmType bdmType) {
		String tenant = document.getString("nwTenantStripe");
		String lifecycle = document.getString("Lifecycle");
		// The rank is computed from the same two fields, passed through toSparseKey.
		int rank = SparseRanker.evaluateSparse(sparseContext, bdmType, toSparseKey(document));

		boolean isHighest = StringUtils.equals(sparseContext.getTenant(), tenant) && StringUtils.equals(sparseContext.getLifecycle(), lifecycle);

		return new SparseResolvedDocument(tenant, lifecycle, rank, isHighest, document);
	}

	/**
	 * Gives the same rank and flag for a tenant and lifecycle pair that has no document, so the
	 * result holds a null document.
	 */
	public static SparseResolvedDocument getNullDocumentSparseKey(SparseContext sparseContext, String tenant, String lifecycle, BdmType bdmType) {
		int rank = SparseRanker.evaluateSparse(sparseContext, bdmType, new SparseKeyImpl(tenant, lifecycle));

		boolean isHighest = StringUtils.equals(sparseContext.getTenant(), tenant) && StringUtils.equals(sparseContext.getLifecycle(), lifecycle);

		return new SparseResolvedDocument(tenant, lifecycle, rank, isHighest, null);
	}

	public static SparseKey getDocumentSparseKey(Document doc) {
		return new SparseKeyImpl(doc.getString("nwTenantStripe"), doc.getString("Lifecycle"));
	}

	public static SparseKey getMetadataObjectSparseKey(MetadataObject metadataObject) {
		return new SparseKeyImpl(metadataObject.getTenantStripe(), metadataObject.getLifecycle());
	}

	/**
	 * Dispatches on the runtime type; any other type, including null, fails the instanceof checks
	 * and throws.
	 */
	public static SparseKey toSparseKey(Object obj) {
		if (obj instanceof Document doc) {
			return getDocumentSparseKey(doc);
		}

		if (obj instanceof MetadataObject metadataObj) {
			return getMetadataObjectSparseKey(metadataObj);
		}

		throw new UnsupportedOperationException("SparseKey not supported for this type");
	}
}
