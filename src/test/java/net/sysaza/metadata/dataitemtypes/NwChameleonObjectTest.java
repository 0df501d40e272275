/*
 * Checks NwChameleonObject, which holds one value plus data-item metadata. The tests cover the
 * string and collection views of the value, which values count as empty, and the two setValues
 * overloads. They also round-trip the object through NwDataUtils documents, in which enum fields
 * are written as display strings.
 */
package net.sysaza.metadata.dataitemtypes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.sysaza.metadata.listlookups.DataItemType;
import net.sysaza.metadata.listlookups.ListLookupType;
import net.sysaza.utilities.data.NwDataUtils;

import org.bson.Document;
import org.junit.jupiter.api.Test;

class NwChameleonObjectTest {

	@Test
	void valuesViewsAndDocumentRoundTrip() throws Exception {
		NwChameleonObject chameleon = new NwChameleonObject(List.of("a", "b"), DataItemType.TableLookup, true, ListLookupType.Multiple)
				.setDataItemName("Colors").setDataPrecision(2);
		assertEquals("[a, b]", chameleon.getValueAsString());
		assertEquals(List.of("a", "b"), chameleon.getValueAsCollection());
		assertFalse(chameleon.isEmpty());

		Document doc = NwDataUtils.objectToDocument(chameleon);
		// TableLookup is written as "Schema Lookup", a display string that differs from the
		// constant name, yet the object still reads back equal.
		assertEquals("Schema Lookup", doc.get("dataItemType"));
		assertEquals("Multiple", doc.get("lookupType"));
		assertEquals(chameleon, NwDataUtils.documentToObject(NwChameleonObject.class, doc));

		// The two-argument form sets the test value and the screen value; the three-argument form
		// below also replaces the value.
		chameleon.setValues(5, "5%");
		assertEquals(5, chameleon.getDataItemTestValue());
		assertEquals("5%", chameleon.getDataItemScreenValue());
		chameleon.setValues("x", "t", "s");
		assertEquals(List.of("x", "t", "s"), List.of(chameleon.getValue(), chameleon.getDataItemTestValue(), chameleon.getDataItemScreenValue()));
	}

	@Test
	void emptinessAndStringViews() {
		assertTrue(new NwChameleonObject().isEmpty());
		// An empty string and an empty list count as empty, like having no value at all.
		assertTrue(new NwChameleonObject().setDataItemValue("").isEmpty());
		assertTrue(new NwChameleonObject().setDataItemValue(List.of()).isEmpty());
		NwChameleonObject text = new NwChameleonObject("hello");
		assertEquals("hello", text.getValueAsString());
		// A value that is not a collection gives an empty collection view.
		assertTrue(text.getValueAsCollection().isEmpty());
		// The string view casts the value, so an Integer value throws ClassCastException.
		assertThrows(ClassCastException.class, () -> new NwChameleonObject((Object) 5).getValueAsString());
		// An empty string is refused at construction, although setDataItemValue accepts it.
		assertThrows(IllegalArgumentException.class, () -> new NwChameleonObject(""));
		// Empty lookup type is stored as "" and read back as Empty.
		Document doc = NwDataUtils.objectToDocumentUnchecked(new NwChameleonObject().setLookupType(ListLookupType.Empty));
		assertEquals("", doc.get("lookupType"));
		assertEquals(ListLookupType.Empty, NwDataUtils.documentToObjectUnchecked(NwChameleonObject.class, doc).getLookupType());
	}
}
