/*
 * Checks SparseViewImpl, which returns each input document with its rank against the context. Once
 * the input is used up, it can report a null entry for every visible level that no document
 * filled. iterate is also used by the result-set tests.
 */
package net.sysaza.metadata.sparse;

import static net.sysaza.metadata.sparse.SparseRankingTest.CONTEXT;
import static net.sysaza.metadata.sparse.SparseRankingTest.doc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Iterator;
import java.util.List;

import net.sysaza.dataaccess.BdmType;
import net.sysaza.metadata.sparse.sparseview.SparseResolvedDocument;
import net.sysaza.metadata.sparse.sparseview.SparseViewImpl;
import net.sysaza.utilities.function.NwCloseableIterator;

import org.bson.Document;
import org.junit.jupiter.api.Test;

class SparseViewTest {

	/**
	 * Wraps fixed documents in an NwCloseableIterator that has nothing to close.
	 */
	static NwCloseableIterator<Document> iterate(Document... docs) {
		Iterator<Document> iterator = List.of(docs).iterator();
		return new NwCloseableIterator<>() {
			public boolean hasNext() {
				return iterator.hasNext();
			}

			public Document next() {
				return iterator.next();
			}

			public void close() {
			}
		};
	}

	/**
	 * Formats each entry as tenant/lifecycle=rank.
	 */
	private static List<String> levels(List<SparseResolvedDocument> entries) {
		return entries.stream().map(e -> e.getTenant() + "/" + e.getLifecycle() + "=" + e.getRank()).toList();
	}

	@Test
	void resultsAndNullEntries() {
		SparseViewImpl view = new SparseViewImpl(CONTEXT, iterate(doc("P", "base"), doc("T", "dev")), BdmType.TENANTCORE);
		// Null entries are known only after the input is used up; asking earlier throws.
		assertThrows(IllegalStateException.class, view::getNullEntries);
		SparseResolvedDocument first = view.next();
		// Documents come back in input order, not in rank order: P/base 12 first, then T/dev 0.
		assertEquals("P/base=12", levels(List.of(first)).get(0));
		assertEquals(doc("P", "base"), first.getObject());
		assertEquals(0, view.next().getRank());
		assertFalse(view.hasNext());
		// The four levels that had no document, in rank order.
		assertEquals(List.of("T/base=2", "P/dev=10", "B/dev=20", "B/base=22"), levels(view.getNullEntries()));
	}

	@Test
	void tenantOnlyTablesHaveOneEntryATenant() {
		SparseViewImpl view = new SparseViewImpl(CONTEXT, iterate(new Document("nwTenantStripe", "B")), BdmType.TENANTCOREADMIN);
		// Lifecycle plays no part for this table type, so the B row ranks 20. Each missing tenant
		// gets one entry with a null lifecycle.
		assertEquals(20, view.next().getRank());
		assertEquals(List.of("T/null=0", "P/null=10"), levels(view.getNullEntries()));
	}
}
