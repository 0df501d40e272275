/*
 * Checks NwDataUtils, which maps BSON documents onto annotated classes and reads the classes'
 * persistence annotations. Mismatched value types are rejected, except for certain conversions.
 * The tests also cover the table and unique key lookups and the per-field type map.
 */
package net.sysaza.utilities.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import net.sysaza.directory.DirectoryContact;
import net.sysaza.metadata.catalog.MetadataTypeInfo;
import net.sysaza.metadata.dataitemtypes.NwCurrencyObjectBuilder;
import net.sysaza.metadata.lifecycle.LifecyclePojo;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;

import org.bson.Document;
import org.junit.jupiter.api.Test;

class NwDataUtilsTest {

	@Test
	void mismatchRejectedUnlessConversionIsAllowed() throws Exception {
		// A number in a field expected as text is rejected.
		NwSysDataUtilsException ex = assertThrows(NwSysDataUtilsException.class,
				() -> NwDataUtils.documentToObject(DirectoryContact.class, new Document("ContactType", 5)));
		// The exception keeps the class name, the field key and the offending value's class.
		assertEquals(List.of(DirectoryContact.class.getName(), "ContactType", Integer.class.getName()), List.of(ex.getOriginalArgs()));

		NwCurrencyObjectBuilder converted = NwDataUtils.documentToObject(NwCurrencyObjectBuilder.class,
				new Document("CurrencyCode", "USD").append("CurrencyValue", "125").append("CurrencyDecimals", 2));
		assertEquals(125L, converted.getCurrencyValue());
		assertEquals(new BigDecimal("1.25"), converted.getCurrencyBigDecValue());

		// A BigDecimal value and a Long decimals count are not converted; both throw.
		assertThrows(NwSysDataUtilsException.class, () -> NwDataUtils.documentToObject(NwCurrencyObjectBuilder.class,
				new Document("CurrencyValue", new BigDecimal("1.5"))));
		assertThrows(NwSysDataUtilsException.class, () -> NwDataUtils.documentToObject(NwCurrencyObjectBuilder.class,
				new Document("CurrencyDecimals", 2L)));
	}

	@Test
	void persistenceDefinitionAndFieldTypes() throws Exception {
		assertEquals("Lifecycles", NwDataUtils.getPersistenceTable(LifecyclePojo.class));
		assertEquals("Lifecycle", NwDataUtils.getPersistenceUniqueKey(LifecyclePojo.class));
		// MetadataTypeInfo has no unique key, so the lookup fails with SysDataUtils-00002.
		NwSysDataUtilsException ex = assertThrows(NwSysDataUtilsException.class, () -> NwDataUtils.getPersistenceUniqueKey(MetadataTypeInfo.class));
		assertTrue(ex.getMessage().startsWith("nwsysdatautilsexception SysDataUtils-00002"), ex.getMessage());
		// DirectoryContact names no table, so the table lookup throws.
		assertThrows(NwSysDataUtilsException.class, () -> NwDataUtils.getPersistenceTable(DirectoryContact.class));

		// The map is keyed by document field key, such as "Emails", not by Java field name.
		Map<String, NwDataFieldType> types = NwDataUtils.getFieldsTypeMap(DirectoryContact.class);
		assertEquals(NwDataFieldType.SUBTABLE, types.get("Emails"));
		assertEquals(NwDataFieldType.OBJECT, types.get("Name"));
		assertEquals(NwDataFieldType.TRUEFALSE, NwDataUtils.getFieldsTypeMap(LifecyclePojo.class).get("AllowInPlace"));
	}
}
