/*
 * Checks the two sparse result sets over in-memory iterators. SingleSparseResultSetImpl returns
 * the one best-ranked document among all its input. SparseResultSetImpl walks input grouped by a
 * key field and returns the best document of each run of equal keys. Both throw
 * IllegalStateException when next() has nothing to give.
 */
package net.sysaza.metadata.sparse;

import static net.sysaza.metadata.sparse.SparseViewTest.iterate;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.sysaza.TestDatabase;
import net.sysaza.dataaccess.BdmType;
import net.sysaza.metadata.sparse.resultset.SingleSparseResultSetImpl;
import net.sysaza.metadata.sparse.resultset.SparseResultSetImpl;
import net.sysaza.utilities.function.NwCloseableIterator;

import org.bson.Document;
import org.junit.jupiter.api.Test;

class SparseResultSetTest {

	private static Document doc(String name, String tenant, String lifecycle, String id) {
		return new Document("Name", name).append("nwTenantStripe", tenant).append("Lifecycle", lifecycle).append("nwId", id);
	}

	@Test
	void singleGivesTheBestDocumentAndStopsAtRankZero() throws Exception {
		// The FOREIGN row comes after the rank-zero CHILD/dev row.
		NwCloseableIterator<Document> docs = iterate(doc("A", "BASE", "base", "1"), doc("A", "PARENT", "base", "2"),
				doc("A", "CHILD", "dev", "3"), doc("A", "FOREIGN", "dev", "4"));
		SingleSparseResultSetImpl<Document> single = new SingleSparseResultSetImpl<>(TestDatabase.context("CHILD", "dev"), docs, BdmType.TENANTCORE);
		assertTrue(single.hasNext());
		assertEquals("3", single.next().getString("nwId"));
		assertFalse(single.hasNext());
		// Rank 0 cannot be beaten, so reading stops there; the FOREIGN row is still unread.
		assertTrue(docs.hasNext());
		// Empty input has no best document, so next() throws.
		assertThrows(IllegalStateException.class,
				() -> new SingleSparseResultSetImpl<Document>(TestDatabase.context("CHILD", "dev"), iterate(), BdmType.TENANTCORE).next());
	}

	@Test
	void streamGivesTheBestDocumentOfEachGroup() throws Exception {
		// Rows are grouped by runs of equal Name. In A, a1 and a3 tie at CHILD/dev and the first
		// one is kept. In B, CHILD/base beats PARENT and BASE. In D, the only row is returned.
		SparseResultSetImpl<Document> stream = new SparseResultSetImpl<>(TestDatabase.context("CHILD", "dev"), iterate(
				doc("A", "CHILD", "dev", "a1"), doc("A", "BASE", "base", "a2"), doc("A", "CHILD", "dev", "a3"),
				doc("B", "BASE", "base", "b1"), doc("B", "PARENT", "base", "b2"), doc("B", "CHILD", "base", "b3"),
				doc("C", "CHILD", "dev", "c0"), doc("C", "BASE", "base", "c1"), doc("D", "BASE", "base", "d1")), BdmType.TENANTCORE, "Name");
		List<String> ids = new ArrayList<>();
		while (stream.hasNext()) {
			ids.add(stream.next().getString("nwId"));
		}
		assertEquals(List.of("a1", "b3", "c0", "d1"), ids);
		// After the last group, next() throws IllegalStateException.
		assertThrows(IllegalStateException.class, stream::next);
	}
}
