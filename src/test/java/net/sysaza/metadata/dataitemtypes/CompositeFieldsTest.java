package net.sysaza.metadata.dataitemtypes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.sysaza.exceptions.CompositeObjectException;
import net.sysaza.utilities.data.NwDataUtils;

import org.bson.Document;
import org.junit.jupiter.api.Test;

class CompositeFieldsTest {

	@Test
	void addressFieldsByKey() {
		AddressObject address = new AddressObject();
		address.setCity("Lyon");
		address.setPostalCode("69001");
		address.setLatitude("45.76");

		assertEquals("Lyon", address.getAddressField(AddressObject.CITY_KEY));
		assertEquals("69001", address.getAddressField(AddressObject.POSTAL_CODE_KEY));
		assertEquals("45.76", address.getAddressField(AddressObject.LATITUDE_KEY));
		// State was never set, so the result is null rather than an exception.
		assertNull(address.getAddressField(AddressObject.STATE_KEY));
		CompositeObjectException ex = assertThrows(CompositeObjectException.class, () -> address.getAddressField("addresscity"));
		// The message carries the exception type, the code COE-00000 and the rejected key.
		assertTrue(ex.getMessage().contains("compositeobjectexception COE-00000 [addresscity]"), ex.getMessage());
	}

	@Test
	void nameFieldsByKeyAndDocument() throws Exception {
		NameObject name = new NameObject().setName("Grace Hopper").setNameName("Hopper").setNamePrefix("Rear Admiral");

		assertEquals("Grace Hopper", name.getNameField(NameObject.NAME_KEY));
		assertEquals("Hopper", name.getNameField(NameObject.NAME_NAME_KEY));
		assertEquals("Rear Admiral", name.getNameField(NameObject.NAME_PREFIX_KEY));
		// "Name" matches none of NameObject's key constants.
		assertThrows(CompositeObjectException.class, () -> name.getNameField("Name"));

		Document doc = name.toDoc();
		// Only the three set fields appear in the document; unset ones are left out.
		assertEquals(new Document(NameObject.NAME_KEY, "Grace Hopper").append(NameObject.NAME_NAME_KEY, "Hopper")
				.append(NameObject.NAME_PREFIX_KEY, "Rear Admiral"), doc);
		assertEquals(name, NwDataUtils.documentToObject(NameObject.class, doc));
	}
}
