/*
 * Tests NwCurrencyObjectBuilder, which holds an amount both as a long of minor units with a
 * decimal count and as a BigDecimal. build needs all of these, with the two sides agreeing, and
 * changing the decimals rescales the long. When the builder is read from a document, stored
 * checksums show which side was edited so that the other side is recomputed. Errors are matched by
 * key through NwCurrencyObjectTest.assertCode.
 */
package net.sysaza.metadata.dataitemtypes;

import static net.sysaza.metadata.dataitemtypes.NwCurrencyObjectTest.assertCode;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.sysaza.exceptions.MetadataOperationException;
import net.sysaza.exceptions.NwAppValidationException;
import net.sysaza.utilities.data.NwDataUtils;

import org.bson.Document;
import org.junit.jupiter.api.Test;

class NwCurrencyObjectBuilderTest {

	@Test
	void buildGuardAndRescale() {
		NwCurrencyObjectBuilder builder = new NwCurrencyObjectBuilder().setCurrencyCode("CAD").setCurrencyValue(125L);
		assertFalse(builder.isValidToBuild());
		assertCode("MOE-INCOMPLETE_BUILDER", assertThrows(MetadataOperationException.class, builder::build));

		builder.setCurrencyDecimals(2, RoundingMode.HALF_UP);
		assertEquals(new NwCurrencyObject("CAD", 125, 2), builder.build());
		// 125 minor units at 2 decimals is 1.25.
		assertEquals(new BigDecimal("1.25"), builder.build().getCurrencyBigDecValue());

		builder.setCurrencyDecimals(1, RoundingMode.HALF_UP);
		// Rescaling to 1 decimal with HALF_UP turns 125 into 12.5, which rounds to 13, i.e. 1.3.
		assertEquals(13L, builder.getCurrencyValue());
		assertEquals(new BigDecimal("1.3"), builder.getCurrencyBigDecValue());

		assertCode("MOE-CANNOT_CHANGE_CURRENCY_CODE", assertThrows(MetadataOperationException.class, () -> builder.setCurrencyCode("USD")));
		assertEquals("USD", new NwCurrencyObjectBuilder().setCurrencyCode("CAD").setCurrencyValue(0L).setCurrencyCode("USD").getCurrencyCode());
		// A BigDecimal of 9.9 disagrees with the 13 minor units (1.3), so build refuses.
		assertCode("MOE-CURR_VALUES_NOT_EQUAL", assertThrows(MetadataOperationException.class,
				() -> builder.setCurrencyBigDecValue(new BigDecimal("9.9")).build()));
	}

	@Test
	void syncValuesTakesTheEditedSide() throws Exception {
		NwCurrencyObjectBuilder builder = new NwCurrencyObjectBuilder().setCurrencyCode("USD").setCurrencyBigDecValue(new BigDecimal("1.25"));
		// syncValues fills the long side from the BigDecimal: 1.25 gives 125, with decimals 2
		// taken from its scale.
		builder.syncValues();
		assertEquals(125L, builder.getCurrencyValue());
		assertEquals(2, builder.getCurrencyDecimals());

		Document stored = NwDataUtils.objectToDocument(builder);
		Document longEdited = new Document();
		longEdited.putAll(stored);
		longEdited.put("CurrencyValue", 130);
		// Only CurrencyValue changed, so the BigDecimal is recomputed from 130 at 2 decimals,
		// giving 1.30.
		assertEquals(new BigDecimal("1.30"), NwDataUtils.documentToObject(NwCurrencyObjectBuilder.class, longEdited).getCurrencyBigDecValue());

		Document bigDecimalEdited = new Document();
		bigDecimalEdited.putAll(stored);
		bigDecimalEdited.put("CurrencyBigDecimalValue", new BigDecimal("1.40"));
		// Only the BigDecimal changed, so the long is recomputed: 1.40 gives 140.
		assertEquals(140L, NwDataUtils.documentToObject(NwCurrencyObjectBuilder.class, bigDecimalEdited).getCurrencyValue());

		// With both fields edited and disagreeing, the read fails.
		bigDecimalEdited.put("CurrencyValue", 150);
		assertCode("MOE-VALUES_AND_CHECKSUMS_DIFFER", assertThrows(MetadataOperationException.class,
				() -> NwDataUtils.documentToObject(NwCurrencyObjectBuilder.class, bigDecimalEdited)));
		// Without checksums, 1 minor unit at 2 decimals (0.01) against a BigDecimal of 2 cannot be
		// reconciled.
		Document noChecksums = new Document("CurrencyCode", "USD").append("CurrencyValue", 1).append("CurrencyDecimals", 2)
				.append("CurrencyBigDecimalValue", 2);
		assertCode("MOE-VALUES_DIFFER_WITH_NO_CHECKSUM", assertThrows(MetadataOperationException.class,
				() -> NwDataUtils.documentToObject(NwCurrencyObjectBuilder.class, noChecksums)));
		// Without a decimal count the read succeeds and the long value 1 is kept.
		noChecksums.remove("CurrencyDecimals");
		assertEquals(1L, NwDataUtils.objectToDocument(NwDataUtils.documentToObject(NwCurrencyObjectBuilder.class, noChecksums)).get("CurrencyValue"));
	}

	@Test
	void currencyObjectThroughDocuments() throws Exception {
		NwCurrencyObject amount = new NwCurrencyObject("EUR", 991, 2);
		Document doc = NwDataUtils.objectToDocument(amount);
		// The checksum is stored under the BigDecimal field's name with a $ prefix and a Checksum
		// suffix.
		assertEquals(Document.generateCheckSum(new BigDecimal("9.91")), doc.get("$CurrencyBigDecimalValueChecksum"));
		assertEquals(amount, NwDataUtils.documentToObject(NwCurrencyObject.class, doc));

		Document minorUnitsOnly = new Document("CurrencyCode", "EUR").append("CurrencyValue", 991).append("CurrencyDecimals", 2);
		// A document holding only minor units and decimals reads back with the BigDecimal computed
		// (991 at 2 decimals gives 9.91) and with the same long checksum as the constructed
		// object.
		NwCurrencyObject read = NwDataUtils.documentToObject(NwCurrencyObject.class, minorUnitsOnly);
		assertEquals(new BigDecimal("9.91"), read.getCurrencyBigDecValue());
		assertEquals(amount.getCurrencyLongChecksum(), read.getCurrencyLongChecksum());

		minorUnitsOnly.put("CurrencyBigDecimalValue", new BigDecimal("9.92"));
		assertCode("MOE-CURR_VALUES_NOT_EQUAL", assertThrows(MetadataOperationException.class,
				() -> NwDataUtils.documentToObject(NwCurrencyObject.class, minorUnitsOnly)));
		// For NwCurrencyObject, unlike the builder, the decimal count is required.
		minorUnitsOnly.remove("CurrencyDecimals");
		assertEquals("[CurrencyDecimals]", assertThrows(NwAppValidationException.class,
				() -> NwDataUtils.documentToObject(NwCurrencyObject.class, minorUnitsOnly)).getFieldsCausingFailure().toString());
	}
}
