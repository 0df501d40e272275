/*
 * Checks how a metadata type's declaration is read. A Description finds its object class from its
 * generic parameter, and its table and name field from that class's NwDataEnabled annotation. Its
 * builder maps a Document, system fields included, onto the object. Declarations that are
 * incomplete fail as soon as they are constructed. The last test pins the defaults and rules of
 * MetadataFetchSpecification.Builder.
 */
package net.sysaza.metadata.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.sysaza.utilities.data.NwDataEnabled;

import org.bson.Document;
import org.junit.jupiter.api.Test;

class MetadataDefinitionsTest {

	/**
	 * Names a table but no uniqueKey, so constructing it throws MetadataService-00002.
	 */
	@NwDataEnabled(table = "Gadgets")
	static class NoUniqueKey extends MetadataObjectBase {
		@Override
		public String getName() {
			return "";
		}
	}

	/**
	 * Extends a Description without naming a type argument of its own, so the object class cannot
	 * be resolved and construction throws MetadataService-00001 with this class's canonical name.
	 */
	static class NoParameter extends Widget.Description {
	}

	@NwDataEnabled(table = "Gadgets", uniqueKey = "GadgetName")
	static class Typed<V> extends MetadataObjectBase {
		@Override
		public String getName() {
			return "";
		}
	}

	/**
	 * Closes Typed's type parameter; the table must still be found through the annotated
	 * superclass.
	 */
	static class TextTyped extends Typed<String> {
	}

	@Test
	void objectAndDescriptionResolveTableAndNameField() throws Exception {
		Widget.Description description = new Widget.Description();
		// 500 is reported as the cache size even though Widget's annotation sets none.
		assertEquals(List.of(Widget.class, "Widgets", "WidgetName", 500L),
				List.of(description.getTypeClass(), description.getTableName(), description.getLiteralNameField(), description.getMaxCacheSize()));

		Document doc = new Document("WidgetName", "w1").append("Lifecycle", "base").append("nwTenantStripe", "B").append("nwId", "id1");
		// Only the document argument is supplied here; the first and third are passed as null.
		Widget widget = description.getObjectBuilder().build(null, doc, null);
		assertEquals(List.of("w1", "Widgets", "WidgetName", "base", "B", "id1"), List.of(widget.getName(), widget.getTableName(),
				widget.getLiteralNameField(), widget.getLifecycle(), widget.getTenantStripe(), widget.getNwId()));

		Widget.Special special = new Widget.Special();
		assertEquals("Widgets", special.getTableName());
		// Special declares no table, so both its table name and its base metadata object come from
		// Widget, the nearest annotated superclass.
		assertEquals(Widget.class, BaseMetadataObjectLoader.getBaseMetadataObject(Widget.Special.class));
		assertEquals("Gadgets", new TextTyped().getTableName());
	}

	@Test
	void definitionErrors() {
		assertTrue(assertThrows(NwMetadataServiceRuntimeException.class, NoUniqueKey::new).getMessage()
				.contains("nwmetadataserviceruntimeexception MetadataService-00002"));
		assertTrue(assertThrows(NwMetadataServiceRuntimeException.class, NoParameter::new).getMessage()
				.contains("MetadataService-00001 [" + NoParameter.class.getCanonicalName() + "]"));
	}

	@Test
	void fetchSpecificationRules() {
		// A null filter is turned into an empty Document, and an unset sort order becomes an empty
		// list.
		MetadataFetchSpecification defaults = new MetadataFetchSpecification.Builder().setFilterCriteria(null).build();
		assertTrue(defaults.isSparseHandling());
		assertFalse(defaults.isSkipTenancy() || defaults.isSkipCache());
		assertEquals(new Document(), defaults.getFilterCriteria());
		assertEquals(List.of(), defaults.getSortOrder());
		// Unlike the filter, a null sort order is refused at once by the setter.
		assertThrows(NullPointerException.class, () -> new MetadataFetchSpecification.Builder().setSortOrder(null));

		MetadataFetchSpecification set = new MetadataFetchSpecification.Builder().setSparseHandling(false).setSkipCache(true)
				.setSortOrder(List.of("WidgetName")).setFilterCriteria(new Document("Color", "red")).build();
		assertFalse(set.isSparseHandling());
		assertTrue(set.isSkipCache());
		assertEquals(List.of("WidgetName"), set.getSortOrder());
		assertEquals("red", set.getFilterCriteria().getString("Color"));
	}
}
