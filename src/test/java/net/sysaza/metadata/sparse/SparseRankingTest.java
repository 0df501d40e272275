/*
 * Checks how SparseRanker scores a stored row's tenant and lifecycle against a context; a lower
 * rank is a closer match. It also checks the keys SparseKeyFactory builds, and the query
 * SparseUtilities builds to list every level a context can see. Other sparse tests reuse CONTEXT
 * and doc.
 */
package net.sysaza.metadata.sparse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.sysaza.TestDatabase;
import net.sysaza.dataaccess.BdmType;
import net.sysaza.metadata.sparse.sparseview.SparseResolvedDocument;

import org.bson.Document;
import org.junit.jupiter.api.Test;

class SparseRankingTest {

	/**
	 * A context at lifecycle dev over base, with tenant T, parent P and base tenant B.
	 */
	static final SparseContext CONTEXT = new SparseContext("dev", "base", "T", "P", "B");

	/**
	 * Holds only the two fields a sparse key is built from.
	 */
	static Document doc(String tenant, String lifecycle) {
		return new Document("nwTenantStripe", tenant).append("Lifecycle", lifecycle);
	}

	private static int rank(BdmType type, String tenant, String lifecycle) {
		return SparseRanker.evaluateSparse(CONTEXT, type, SparseKeyFactory.toSparseKey(doc(tenant, lifecycle)));
	}

	@Test
	void ranksEachTableType() {
		// Each tenant step down adds 10 and the base lifecycle adds 2: T/dev 0, T/base 2, P/dev
		// 10, P/base 12, B/dev 20, B/base 22.
		assertEquals(List.of(0, 2, 10, 12, 20, 22), List.of(rank(BdmType.TENANTCORE, "T", "dev"), rank(BdmType.TENANTCORE, "T", "base"),
				rank(BdmType.TENANTCORE, "P", "dev"), rank(BdmType.TENANTCORE, "P", "base"), rank(BdmType.TENANTCORE, "B", "dev"),
				rank(BdmType.TENANTCORE, "B", "base")));
		// A lifecycle that is neither dev nor base still ranks, at 1.
		assertEquals(1, rank(BdmType.TENANTCORE, "T", "qa"));
		for (BdmType type : List.of(BdmType.TENANTCOREADMIN, BdmType.CLOUDCOREADMIN, BdmType.CLOUDAUTHCORE)) {
			// These table types ignore the lifecycle, so only the tenant step counts: 0, 10 and
			// 20.
			assertEquals(List.of(0, 10, 20), List.of(rank(type, "T", "base"), rank(type, "P", "dev"), rank(type, "B", "dev")));
		}
		// A tenant outside the context's chain cannot be ranked and throws.
		assertThrows(IllegalStateException.class, () -> rank(BdmType.TENANTCORE, "X", "dev"));
		assertThrows(IllegalStateException.class, () -> rank(BdmType.TENANTCOREADMIN, "X", "dev"));
		// Without a separate parent level the parent's rows are not visible.
		assertThrows(IllegalStateException.class, () -> SparseRanker.evaluateSparse(new SparseContext("dev", "base", "T", "", "B"),
				BdmType.TENANTCORE, new SparseKeyImpl("P", "dev")));
	}

	@Test
	void keysFromDocumentsAndNullEntries() {
		// A row at the context's own tenant and lifecycle ranks 0, which counts as the highest
		// match.
		SparseResolvedDocument resolved = SparseKeyFactory.getResolvedDocumentSparseKey(CONTEXT, doc("T", "dev"), BdmType.TENANTCORE);
		assertTrue(resolved.isHighest());
		assertEquals(0, resolved.getRank());
		// Stands for a level that has no row: it holds no object but ranks and compares like a
		// P/base key, rank 12.
		SparseResolvedDocument empty = SparseKeyFactory.getNullDocumentSparseKey(CONTEXT, "P", "base", BdmType.TENANTCORE);
		assertFalse(empty.isHighest());
		assertEquals(12, empty.getRank());
		assertEquals(null, empty.getObject());
		assertTrue(empty.equalSparse(new SparseKeyImpl("P", "base")));
		// A plain String is not a supported source for a key.
		assertThrows(UnsupportedOperationException.class, () -> SparseKeyFactory.toSparseKey("T"));
	}

	@Test
	void sparseQueryListsTheVisibleLevels() throws Exception {
		// Lists lifecycles nearest first, dev then base, and tenants from the child down to BASE.
		Document query = SparseUtilities.getSparseQuery(TestDatabase.context("CHILD", "dev"), BdmType.TENANTCORE);
		assertEquals(new Document("Lifecycle", new Document("$in", List.of("dev", "base")))
				.append("nwTenantStripe", new Document("$in", List.of("CHILD", "PARENT", "BASE"))), query);
		// For an admin table the query leaves out Lifecycle and filters on the tenant alone.
		assertEquals(new Document("nwTenantStripe", new Document("$in", List.of("BASE"))),
				SparseUtilities.getSparseQuery(TestDatabase.context("BASE", "dev"), BdmType.TENANTCOREADMIN));
		// A LONE context at base lists one lifecycle and only the LONE and BASE tenants.
		assertEquals(new Document("Lifecycle", new Document("$in", List.of("base"))).append("nwTenantStripe", new Document("$in", List.of("LONE", "BASE"))),
				SparseUtilities.getSparseQuery(TestDatabase.context("LONE", "base"), BdmType.TENANTCORE));
	}
}
