/*
 * Tests NwCurrencyObject arithmetic, its zero shortcuts, its error codes and its equality. usd
 * builds amounts from decimal strings, and assertAmount checks both the BigDecimal and the long
 * value, which must equal the BigDecimal's unscaled digits (for example "3.75" means 375).
 * assertCode finds an error key in an exception message.
 */
package net.sysaza.metadata.dataitemtypes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.sysaza.exceptions.MetadataOperationException;

import org.junit.jupiter.api.Test;

class NwCurrencyObjectTest {

	private static NwCurrencyObject usd(String amount) {
		// The decimal count is the scale of the string, so "1.5" gives 15 minor units at 1
		// decimal.
		return new NwCurrencyObject("USD", new BigDecimal(amount), new BigDecimal(amount).scale());
	}

	private static void assertAmount(String expected, NwCurrencyObject actual) {
		assertEquals(new BigDecimal(expected), actual.getCurrencyBigDecValue());
		assertEquals(new BigDecimal(expected).unscaledValue().longValue(), actual.getValue());
	}

	@Test
	void arithmetic() {
		assertAmount("3.75", usd("1.5").add(usd("2.25")));
		assertAmount("-0.75", usd("1.5").subtract(usd("2.25")));
		assertAmount("-2.25", NwCurrencyObject.ZERO.subtract(usd("2.25")));
		// Multiplying by a BigDecimal keeps the full scale of the product: 1.25 × 0.5 = 0.625,
		// with three decimals.
		assertAmount("0.625", usd("1.25").multiply(new BigDecimal("0.5")));
		assertAmount("3.75", usd("1.25").multiply(3));
		// With an explicit scale, 0.625 rounds HALF_UP to 0.63.
		assertAmount("0.63", usd("1.25").multiply(new BigDecimal("0.5"), 2, RoundingMode.HALF_UP));
		// Dividing by an int keeps the amount's two decimals, so 10.00 / 3 gives 3.33.
		assertAmount("3.33", usd("10.00").divide(3));
		assertAmount("3.3333", usd("10.00").divide(new BigDecimal(3), 4, RoundingMode.DOWN));
		assertAmount("0", usd("2.00").divide(new BigDecimal(4), 0, RoundingMode.DOWN));
		// The quotient is 3.00 and the remainder is 1.00, since 3 × 3.00 + 1.00 = 10.00.
		NwCurrencyObject[] parts = usd("10.00").divideAndRemainder(new BigDecimal(3), 2, RoundingMode.HALF_UP);
		assertAmount("3.00", parts[0]);
		assertAmount("1.00", parts[1]);
		// Dividing one amount by another gives a plain BigDecimal ratio, not an amount.
		assertEquals(new BigDecimal("0.6667"), usd("2.00").divide(usd("3.00"), 4, RoundingMode.HALF_UP));
	}

	@Test
	void zeroShortcutsAndErrors() {
		NwCurrencyObject amount = usd("1.50");
		// Adding null, or adding to ZERO, returns the existing instance unchanged.
		assertSame(amount, amount.add(null));
		assertSame(amount, NwCurrencyObject.ZERO.add(amount));
		assertSame(NwCurrencyObject.ZERO, NwCurrencyObject.ZERO.multiply(5));
		assertEquals(BigDecimal.ZERO, NwCurrencyObject.ZERO.divide(amount, 2, RoundingMode.HALF_UP));

		// Division by zero fails with MOE-101 even when the dividend is ZERO.
		assertCode("MOE-101", assertThrows(MetadataOperationException.class, () -> NwCurrencyObject.ZERO.divide(0)));
		assertCode("MOE-101", assertThrows(MetadataOperationException.class, () -> amount.divide(usd("0.00"), 2, RoundingMode.HALF_UP)));
		assertCode("MOE-100", assertThrows(MetadataOperationException.class,
				() -> amount.divide(new NwCurrencyObject("EUR", 100, 2), 2, RoundingMode.HALF_UP)));
		assertCode("MOE-NEGATIVE_DECIMALS_NOT_ALLOWED", assertThrows(MetadataOperationException.class, () -> new NwCurrencyObject("USD", 1, -1)));
		// Long.MAX_VALUE × 10 overflows the long, and this is reported rather than wrapped.
		assertCode("MOE-LONG_VALUE_OVERFLOW", assertThrows(MetadataOperationException.class,
				() -> new NwCurrencyObject("USD", Long.MAX_VALUE, 0).multiply(10)));
		assertThrows(IllegalArgumentException.class, () -> new NwCurrencyObject("", BigDecimal.ONE, 2));
	}

	@Test
	void equalityAndHashAcrossScales() {
		NwCurrencyObject oneDecimal = new NwCurrencyObject("USD", 15, 1);
		NwCurrencyObject twoDecimals = new NwCurrencyObject("USD", 150, 2);
		// 1.5 and 1.50 are equal and hash alike, yet each keeps its own decimal count.
		assertEquals(oneDecimal, twoDecimals);
		assertEquals(oneDecimal.hashCode(), twoDecimals.hashCode());
		assertNotEquals(oneDecimal, new NwCurrencyObject("EUR", 15, 1));
		assertNotEquals(oneDecimal, new NwCurrencyObject("USD", 16, 1));
		assertArrayEquals(new Object[] {"USD", 2}, new Object[] {twoDecimals.getCode(), twoDecimals.getDecimals()});
	}

	static void assertCode(String key, Exception ex) {
		// The spaces around the key stop "MOE-10" from matching inside "MOE-101".
		assertTrue(ex.getMessage().contains(" " + key + " "), ex.getMessage());
	}
}
