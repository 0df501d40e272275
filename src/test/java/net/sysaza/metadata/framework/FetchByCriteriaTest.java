/*
 * Runs MetadataFetchingService over the reset Widgets, seen from tenant CHILD in lifecycle dev
 * unless stated otherwise. With sparse handling, each widget name yields only its visible version,
 * and filters apply to that version. Without sparse handling, every visible level is returned.
 * Results are cached until skipCache is set, and skipTenancy reaches other tenants but is refused
 * while sparse handling stays on.
 */
package net.sysaza.metadata.framework;

import static net.sysaza.TestDatabase.context;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.sysaza.TestDatabase;

import org.bson.Document;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FetchByCriteriaTest {

	private final MetadataFetchingService service = MetadataService.getFetchingService();

	@BeforeEach
	void load() throws Exception {
		TestDatabase.reset();
	}

	/**
	 * Collects each fetched widget as name@tenant/lifecycle, sorted by WidgetName and then nwId so
	 * that the order is fixed.
	 */
	private List<String> fetch(String tenant, String lifecycle, MetadataFetchSpecification.Builder spec) throws Exception {
		List<String> levels = new ArrayList<>();
		service.findObjectsByNameFetchCriteriaForEach(context(tenant, lifecycle), Widget.class,
				spec.setSortOrder(List.of("WidgetName", "nwId")).build(),
				widget -> levels.add(widget.getName() + "@" + widget.getTenantStripe() + "/" + widget.getLifecycle()));
		return levels;
	}

	@Test
	void sparseHandlingKeepsTheVisibleVersionOfEachName() throws Exception {
		// w1 resolves to its CHILD/dev level, while w2 and w3 exist at one level each.
		assertEquals(List.of("w1@CHILD/dev", "w2@BASE/base", "w3@PARENT/base"), fetch("CHILD", "dev", new MetadataFetchSpecification.Builder()));
		assertEquals(List.of("w1@BASE/base", "w2@BASE/base"), fetch("BASE", "base", new MetadataFetchSpecification.Builder()));
		// Only w3 is expected: w1 has a blue PARENT row, but its visible CHILD/dev version is
		// yellow, so the filter drops it.
		assertEquals(List.of("w3@PARENT/base"), fetch("CHILD", "dev",
				new MetadataFetchSpecification.Builder().setFilterCriteria(new Document("Color", "blue"))));

		// Copying w1's BASE row 50000 times changes nothing, because the visible w1 is still the
		// CHILD/dev one.
		TestDatabase.execute("INSERT INTO " + TestDatabase.WIDGETS + " SELECT doc FROM " + TestDatabase.WIDGETS
				+ ", generate_series(1, 50000) WHERE doc->>'nwId' = ?", "w1-BASE-base");
		assertEquals(List.of("w1@CHILD/dev", "w2@BASE/base", "w3@PARENT/base"), fetch("CHILD", "dev", new MetadataFetchSpecification.Builder()));
	}

	@Test
	void withoutSparseHandlingEveryVisibleLevelIsKept() throws Exception {
		// All six visible rows are returned, and w1's levels follow nwId order: BASE, CHILD-base,
		// CHILD-dev, PARENT.
		assertEquals(List.of("w1@BASE/base", "w1@CHILD/base", "w1@CHILD/dev", "w1@PARENT/base", "w2@BASE/base", "w3@PARENT/base"),
				fetch("CHILD", "dev", new MetadataFetchSpecification.Builder().setSparseHandling(false)));
		assertEquals(List.of("w1@PARENT/base", "w3@PARENT/base"), fetch("CHILD", "dev",
				new MetadataFetchSpecification.Builder().setSparseHandling(false).setFilterCriteria(new Document("Color", "blue"))));
	}

	@Test
	void skipCacheReadsTheDatabase() throws Exception {
		var ctx = context("CHILD", "dev");
		MetadataFetchSpecification spec = new MetadataFetchSpecification.Builder().setFilterCriteria(new Document("WidgetName", "w2")).build();
		// The first read fills the cache; the update below changes the row behind it.
		assertEquals("red", service.findObjectsByFetchCriteria(ctx, Widget.class, spec).next().getColor());
		TestDatabase.execute("UPDATE " + TestDatabase.WIDGETS + " SET doc = jsonb_set(doc, '{Color}', '\"pink\"') WHERE doc->>'WidgetName' = ?", "w2");
		// The result is still red because the cached result is returned, not the updated row.
		assertEquals("red", service.findObjectsByFetchCriteria(ctx, Widget.class, spec).next().getColor());
		MetadataFetchSpecification skipCache = new MetadataFetchSpecification.Builder().setFilterCriteria(new Document("WidgetName", "w2"))
				.setSkipCache(true).build();
		assertEquals("pink", service.findObjectsByFetchCriteria(ctx, Widget.class, skipCache).next().getColor());
	}

	@Test
	void skipTenancySeesOtherTenantsWithSparseHandlingOff() throws Exception {
		// Adds a widget of a tenant and lifecycle not used elsewhere in the fixture.
		TestDatabase.insert(TestDatabase.WIDGETS, TestDatabase.widget("w4", "FOREIGN", "qa", "red"));
		assertEquals(List.of("w1@PARENT/base", "w3@PARENT/base", "w4@FOREIGN/qa"), fetch("CHILD", "dev",
				new MetadataFetchSpecification.Builder().setSkipTenancy(true).setSparseHandling(false).setFilterCriteria(new Document("nwId",
						new Document("$in", List.of("w1-PARENT-base", "w3-PARENT-base", "w4-FOREIGN-qa"))))));
		// skipTenancy with sparse handling left at its default is refused at build time.
		NwMetadataServiceRuntimeException ex = assertThrows(NwMetadataServiceRuntimeException.class,
				() -> new MetadataFetchSpecification.Builder().setSkipTenancy(true).build());
		assertTrue(ex.getMessage().contains("MetadataService-00004"), ex.getMessage());
	}
}
