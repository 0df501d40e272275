/*
 * Checks how MetadataFetchingService picks one stored Widget row by name from the chain of tenant
 * stripes and lifecycles a context can see. Each test starts from a reset database, then calls the
 * get, find, optional, uncached and multi-name forms and compares the chosen row through level().
 * Get forms throw when nothing matches, while find forms give null or an empty result. Cached
 * forms keep the first value they read, even after the row is changed underneath them.
 */
package net.sysaza.metadata.framework;

import static net.sysaza.TestDatabase.context;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.sysaza.TestDatabase;
import net.sysaza.metadata.dataitemtypes.NwCurrencyObjectBuilder;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataUtils;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FetchByNameTest {

	/**
	 * Fetched once per test instance; every call below shares whatever cache this service holds,
	 * within a test.
	 */
	private final MetadataFetchingService service = MetadataService.getFetchingService();

	@BeforeEach
	void load() throws Exception {
		// Runs before every test, so rows inserted or edited by one test ("cached", "priced") do
		// not carry into the next.
		TestDatabase.reset();
	}

	/**
	 * Renders the row that was picked as tenant/lifecycle=color, for example "CHILD/dev=yellow",
	 * so a single string comparison proves both the level and the data.
	 */
	private static String level(Widget widget) {
		return widget.getTenantStripe() + "/" + widget.getLifecycle() + "=" + widget.getColor();
	}

	@Test
	void eachContextResolvesToItsOwnLevel() throws Exception {
		// Each context gets the row stored at its own tenant and lifecycle, when one exists:
		// BASE/base gives red, CHILD/base gives green and CHILD/dev gives yellow.
		assertEquals("BASE/base=red", level(service.getObjectByName(context("BASE", "base"), Widget.class, "w1")));
		assertEquals("PARENT/base=blue", level(service.getObjectByName(context("PARENT", "dev"), Widget.class, "w1")));
		assertEquals("CHILD/base=green", level(service.findObjectByName(context("CHILD", "base"), Widget.class, "w1")));
		assertEquals("CHILD/dev=yellow", level(service.getObjectByNameUncached(context("CHILD", "dev"), Widget.class, "w1")));
		// A context with no w1 row of its own is expected to fall back to the PARENT/base row.
		assertEquals("PARENT/base=blue", level(service.findObjectByNameUncached(context("OTHER", "dev"), Widget.class, "w1")));
		// w2 is stored only at BASE/base, so a CHILD/dev lookup falls all the way down the chain.
		assertEquals("BASE/base=red", level(service.getObjectByNameOptional(context("CHILD", "dev"), Widget.class, "w2").get()));
		assertEquals("PARENT/base=blue", level(service.findObjectByNameOptional(context("CHILD", "dev"), Widget.class, "w3").get()));
	}

	/**
	 * Carries the same table and key annotation as Widget, yet fetching it must fail with
	 * MetadataService-00001, so the annotation alone does not make a type fetchable.
	 */
	@NwDataEnabled(table = "Widgets", uniqueKey = "WidgetName")
	static class Unregistered extends MetadataObjectBase {
		@Override
		public String getName() {
			return "";
		}
	}

	@Test
	void missingObjectsAndTypes() throws Exception {
		var ctx = context("CHILD", "dev");
		assertNull(service.findObjectByName(ctx, Widget.class, "none"));
		assertNull(service.findObjectByName(ctx, Widget.class, null));
		assertNull(service.findObjectByNameUncached(ctx, Widget.class, ""));
		// w3 exists at PARENT/base, yet a BASE/base context cannot see it, because lookup only
		// moves toward the base levels, never up.
		assertNull(service.findObjectByName(context("BASE", "base"), Widget.class, "w3"));
		assertTrue(service.findObjectByNameOptional(ctx, Widget.class, "none").isEmpty());
		NwMetadataServiceRuntimeException notFound = assertThrows(NwMetadataServiceRuntimeException.class,
				() -> service.getObjectByName(ctx, Widget.class, "none"));
		// The message carries the code followed by the table and the requested name.
		assertTrue(notFound.getMessage().contains("MetadataService-00100 [Widgets, none]"), notFound.getMessage());
		assertThrows(NwMetadataServiceRuntimeException.class, () -> service.getObjectByNameUncached(ctx, Widget.class, "none"));
		assertThrows(NullPointerException.class, () -> service.getObjectByName(ctx, Widget.class, null));
		assertTrue(assertThrows(NwMetadataServiceRuntimeException.class, () -> service.findObjectByName(ctx, Unregistered.class, "w1"))
				.getMessage().contains("MetadataService-00001"));
	}

	@Test
	void cachedFormsKeepWhatTheyRead() throws Exception {
		var ctx = context("CHILD", "dev");
		TestDatabase.insert(TestDatabase.WIDGETS, TestDatabase.widget("cached", "CHILD", "dev", "red"));
		// This get call fills the cache that the find call below then reads.
		assertEquals("red", service.getObjectByName(ctx, Widget.class, "cached").getColor());
		// Edits the stored JSON directly in the table, so the service's cache is not told about
		// the change.
		TestDatabase.execute("UPDATE " + TestDatabase.WIDGETS + " SET doc = jsonb_set(doc, '{Color}', '\"pink\"') WHERE doc->>'WidgetName' = ?", "cached");
		assertEquals("red", service.findObjectByName(ctx, Widget.class, "cached").getColor());
		// Only the uncached form rereads the table and sees the new color.
		assertEquals("pink", service.findObjectByNameUncached(ctx, Widget.class, "cached").getColor());
		// The multi-name forms follow the same rule: the cached set still says red, the uncached
		// set says pink.
		assertEquals(List.of("red", "pink"), colors(service.findObjectsByName(ctx, Widget.class, List.of("cached")),
				service.findObjectsByNameUncached(ctx, Widget.class, List.of("cached"))));
	}

	@Test
	void storedPriceEditedOnItsLongSideIsRepaired() throws Exception {
		var price = new NwCurrencyObjectBuilder().setCurrencyCode("EUR").setCurrencyBigDecValue(new BigDecimal("12.50"));
		// Stores the price as the document that NwDataUtils produces for a 12.50 EUR builder.
		TestDatabase.insert(TestDatabase.WIDGETS, TestDatabase.widget("priced", "BASE", "base", "red")
				.append("Price", NwDataUtils.objectToDocument(price)));
		// Changes only the stored long CurrencyValue to 1500, leaving the other price fields as
		// they were written.
		TestDatabase.execute("UPDATE " + TestDatabase.WIDGETS + " SET doc = jsonb_set(doc, '{Price,CurrencyValue}', '1500') WHERE doc->>'WidgetName' = ?", "priced");
		Widget read = service.getObjectByNameUncached(context("BASE", "base"), Widget.class, "priced");
		// The decimal value is rebuilt from the long one on read: 1500 with two decimals gives
		// 15.00, not the stored 12.50.
		assertEquals(List.of(1500L, new BigDecimal("15.00")), List.of(read.getPrice().getCurrencyValue(), read.getPrice().getCurrencyBigDecValue()));
	}

	/**
	 * Compares only the first element of each set, which is enough because each query asks for a
	 * single name.
	 */
	private static List<String> colors(ResultSet<Widget> cached, ResultSet<Widget> uncached) {
		return List.of(cached.next().getColor(), uncached.next().getColor());
	}

	@Test
	void fetchByNames() throws Exception {
		var ctx = context("CHILD", "dev");
		// Names that match nothing, like "none", produce no entry, so four names yield three
		// widgets, in the order they were asked for.
		ResultSet<Widget> widgets = service.findObjectsByName(ctx, Widget.class, List.of("w1", "none", "w3", "w2"));
		// peek() does not consume: forEachRemaining below still starts with the same CHILD/dev
		// widget.
		assertEquals("CHILD/dev=yellow", level(widgets.peek()));
		List<String> levels = new ArrayList<>();
		widgets.forEachRemaining(widget -> levels.add(level(widget)));
		assertEquals(List.of("CHILD/dev=yellow", "PARENT/base=blue", "BASE/base=red"), levels);

		levels.clear();
		// The callback form keeps the requested order as well: w2 resolves at BASE, then w1 at
		// PARENT.
		service.findObjectsByNameForEach(context("PARENT", "base"), Widget.class, List.of("w2", "w1"), widget -> levels.add(level(widget)));
		assertEquals(List.of("BASE/base=red", "PARENT/base=blue"), levels);
		// A query whose names all miss gives an empty result set rather than null.
		assertEquals(false, service.findObjectsByNameUncached(ctx, Widget.class, List.of("none")).hasNext());
	}
}
