/*
 * Runs the metadata type catalog against freshly reset catalog rows, seen from tenant CHILD in
 * lifecycle dev. Widget and Gadget are live rows of the BASE tenant and are found both by type
 * name and by table name. Draft, whose nwNateId is "draft", is absent from every lookup and from
 * the full list.
 */
package net.sysaza.metadata.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.sysaza.TestDatabase;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.server.lifecycle.ServerLifecycleListener;
import net.sysaza.server.lifecycle.ServerLifecycleState;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MetadataTypeCatalogTest {

	@BeforeEach
	void load() throws Exception {
		TestDatabase.reset();
	}

	@Test
	void catalogFindsLiveTypesOfTheBaseTenant() throws Exception {
		// The catalog is also a ServerLifecycleListener; lookups follow its INITIALIZING
		// transition, which is sent after reset has loaded the rows.
		MetadataTypeCatalog catalog = MetadataTypeCatalog.getCatalog();
		((ServerLifecycleListener) catalog).transition(null, ServerLifecycleState.INITIALIZING);
		NwContext child = TestDatabase.context("CHILD", "dev");

		MetadataTypeInfo widget = catalog.getMetadataType(child, "Widget");
		assertEquals(List.of("Widget", "Widgets", "WidgetName"), List.of(widget.getTypeName(), widget.getTableName(), widget.getUniqueKey()));
		assertNull(catalog.getMetadataType(child, "Draft"));
		assertEquals("Gadget", catalog.getMetadataTypeByTable(child, "Gadgets").getTypeName());
		assertNull(catalog.getMetadataTypeByTable(child, "Drafts"));
		assertTrue(catalog.isMetadata(child, "Widgets"));
		assertFalse(catalog.isMetadata(child, "Nothing"));
		// An empty table name counts as not metadata.
		assertFalse(catalog.isMetadata(child, ""));
		// The names are sorted before comparing because the order of the list is not what is being
		// checked.
		assertEquals(List.of("Gadget", "Widget"),
				catalog.getAllMetadataTypes(child).stream().map(MetadataTypeInfo::getTypeName).sorted().toList());
	}
}
