/*
 * Holds one money amount as a currency code plus two synchronized forms of the same number: a long
 * count of minor units and a BigDecimal equal to that count moved left by the decimal count. Every
 * constructor either derives one form from the other or checks that the two agree, and then
 * records a checksum of each. Arithmetic converts the operands to Moneta Money, computes there,
 * and passes the result through the private Money constructor, which rescales it and rebuilds the
 * long form. The shared ZERO instance is returned unchanged by add and subtract, and equality
 * tolerates different scales, with hashing stripping trailing zeros to match.
 */
package net.sysaza.metadata.dataitemtypes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

import javax.money.MonetaryContextBuilder;

import net.sysaza.exceptions.MetadataOperationException;
import net.sysaza.utilities.NwDebugUtils;
import net.sysaza.utilities.NwServerLogger;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataPostDeserialization;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.javamoney.moneta.Money;
import org.javamoney.moneta.spi.MoneyUtils;

/**
 * A utility class to keep the various pieces
 * of information of a currency amount.
 */
@NwDataEnabled
public class NwCurrencyObject {

    /**
     * Rounding used wherever a BigDecimal is set to a scale without an explicit mode; HALF_UP
     * turns 1.235 at 2 decimals into 1.24.
     */
    public static final RoundingMode DEFAULT_ROUNDING_MODE = RoundingMode.HALF_UP;

    /**
     * Shared sentinel with an empty code, zero decimals and a zero amount. Arithmetic hands this
     * same instance back when it is an operand, and because generateCheckSums is never called for
     * it, its checksum fields stay null.
     */
    public static final NwCurrencyObject ZERO = new NwCurrencyObject();

    static {
       // The fields are assigned here because the no-argument constructor leaves every field null.
       ZERO.currencyDecimals = 0;
       ZERO.currencyCode = "";
       ZERO.currencyValue = 0L;
       ZERO.currencyBigDecValue = BigDecimal.ZERO;
    }

    @NwDataField(key = "CurrencyCode", type = NwDataFieldType.TEXT, required = true)
    private String currencyCode;
    @NwDataField(
            key = "CurrencyValue",
            mismatch = NwDataField.MismatchMode.ATTEMPT_CONVERSION,
            type = NwDataFieldType.NUMBER,
            required = true
    )
    private Long currencyValue;
    @NwDataField(key = "CurrencyDecimals", type = NwDataFieldType.NUMBER, required = true)
    private Integer currencyDecimals;
    /*
     * All values of this BigDecimal field are determined by the following
     * formula: bigDecValue = number.movePointLeft(decimals).
     */
    @NwDataField(key = "CurrencyBigDecimalValue", mismatch = NwDataField.MismatchMode.ATTEMPT_CONVERSION, type = NwDataFieldType.NUMBER)
    private BigDecimal currencyBigDecValue;
    /**
     * Any stored checksum is replaced: every constructor and postDeserialization recompute both
     * checksums from the current values.
     */
    @NwDataField(key = "$CurrencyBigDecimalValueChecksum", mismatch = NwDataField.MismatchMode.ATTEMPT_CONVERSION, type = NwDataFieldType.NUMBER)
    private Long currencyBigDecChecksum;
    @NwDataField(key = "$CurrencyValueChecksum", mismatch = NwDataField.MismatchMode.ATTEMPT_CONVERSION, type = NwDataFieldType.NUMBER)
    private Long currencyLongChecksum;

    @NwDataPostDeserialization
    private void postDeserialization() {

       // When only the minor-unit count was stored, the BigDecimal is derived from it, so value 91
       // with decimals 2 gives 0.91.
       if (currencyBigDecValue == null) {

           currencyBigDecValue = BigDecimal.valueOf(currencyValue)
                   .movePointLeft(currencyDecimals)
                   .setScale(currencyDecimals, DEFAULT_ROUNDING_MODE);

       } else {

           // Otherwise both forms were stored and must agree. longValue drops any fraction, so a
           // stored 0.915 with decimals 2 shifts to 91.5, truncates to 91 and passes against 91,
           // while 0.92 against 91 throws. The stored BigDecimal is kept as it is, not rescaled.
           if (currencyBigDecValue.movePointRight(currencyDecimals).longValue() != currencyValue) {
               throw new MetadataOperationException(MetadataOperationException.ErrorCode.CURRENCY_VALUES_NOT_EQUAL);
           }
       }

       // Checksums read from the data are overwritten with ones computed from the reconciled
       // values.
       generateCheckSums();
    }

    public NwCurrencyObject() {}

    /**
     * @param currencyValue The Currency's value expressed in its lowest
     *                      minor units (ex: $0.91 Canadian = 91).
     * @param currencyDecimals The amount of decimal digits present. For
     *                         example, typical currencies such as USD and
     *                         CAD will be represented with 2 decimals.
     */
    public NwCurrencyObject(@NonNull final String currencyCode, final long currencyValue, final int currencyDecimals) {

        // Rejected before any field is set, since movePointLeft with a negative count would move
        // the point right instead.
        if (currencyDecimals < 0) {
            throw new MetadataOperationException(MetadataOperationException.ErrorCode.NEGATIVE_DECIMALS_NOT_ALLOWED);
        }

        this.currencyCode = currencyCode;
        this.currencyValue = currencyValue;
        this.currencyDecimals = currencyDecimals;

        // Value 91 with decimals 2 gives 0.91, and value -5 with decimals 0 stays -5.
        this.currencyBigDecValue  = BigDecimal.valueOf(currencyValue)
                .movePointLeft(currencyDecimals)
                .setScale(currencyDecimals, DEFAULT_ROUNDING_MODE);

        generateCheckSums();
    }

    public NwCurrencyObject(
            @NonNull final String currencyCode,
            @NonNull final BigDecimal currencyBigDecValue,
            final int currencyDecimals)
    {
        // The code goes through NwDebugUtils.requireNonEmpty here; the other constructors make no
        // such call.
        NwDebugUtils.requireNonEmpty(currencyCode, "A currency code must be provided.");

        if (currencyDecimals < 0) {
            throw new MetadataOperationException(MetadataOperationException.ErrorCode.NEGATIVE_DECIMALS_NOT_ALLOWED);
        }

        this.currencyCode = currencyCode;
        this.currencyDecimals = currencyDecimals;
        // The input is rounded to the decimal count first, so 1.235 with decimals 2 becomes 1.24
        // and the count becomes 124. After this the shift right is whole, so longValueExact fails
        // only when the count exceeds the long range.
        this.currencyBigDecValue = currencyBigDecValue.setScale(currencyDecimals, DEFAULT_ROUNDING_MODE);
        this.currencyValue = this.currencyBigDecValue.movePointRight(currencyDecimals).longValueExact();

        generateCheckSums();
    }

    /**
     * Takes a builder holding one or both amount forms, derives the missing form, and requires the
     * two to agree when both are present. build() runs isValidToBuild first, so on that path the
     * decimals and at least one amount form are set.
     */
    public NwCurrencyObject(NwCurrencyObjectBuilder builder) {

        if (builder.getCurrencyDecimals() < 0) {
            throw new MetadataOperationException(MetadataOperationException.ErrorCode.NEGATIVE_DECIMALS_NOT_ALLOWED);
        }

        this.currencyCode = builder.getCurrencyCode();
        this.currencyDecimals = builder.getCurrencyDecimals();
        this.currencyValue = builder.getCurrencyValue();
        // The builder's BigDecimal is taken as given, without rescaling to the decimal count.
        this.currencyBigDecValue = builder.getCurrencyBigDecValue();

        if (currencyValue == null) {

            // For example, 12.34 with decimals 2 gives 1234, while a BigDecimal with more
            // fractional digits than the decimal count, such as 12.345, makes longValueExact throw
            // ArithmeticException.
            currencyValue = currencyBigDecValue.movePointRight(currencyDecimals).longValueExact();

        } else if(currencyBigDecValue == null) {

            currencyBigDecValue = BigDecimal.valueOf(currencyValue)
                    .movePointLeft(currencyDecimals)
                    .setScale(currencyDecimals, DEFAULT_ROUNDING_MODE);

        } else {

            // This uses the same truncating comparison as postDeserialization.
            if (currencyBigDecValue.movePointRight(currencyDecimals).longValue() != currencyValue) {
                throw new MetadataOperationException(MetadataOperationException.ErrorCode.CURRENCY_VALUES_NOT_EQUAL);
            }
        }

        generateCheckSums();
    }

    /**
     * Converts a Moneta result back into this type: the number passes through its string form into
     * a BigDecimal, is rounded to the requested decimals, and the minor-unit count is taken from
     * that.
     */
    private NwCurrencyObject(Money money, int currencyDecimals, RoundingMode roundingMode) {
        this.currencyCode = money.getCurrency().getCurrencyCode();
        this.currencyDecimals = currencyDecimals;
        this.currencyBigDecValue = new BigDecimal(money.getNumber().toString()).setScale(currencyDecimals, roundingMode);

        try {
            // A count beyond the long range, such as a large product, is rethrown as
            // LONG_VALUE_OVERFLOW carrying the shifted digits as text.
            this.currencyValue = currencyBigDecValue.movePointRight(currencyDecimals).longValueExact();
        } catch (ArithmeticException ex) {
            throw new MetadataOperationException(
                    MetadataOperationException.ErrorCode.LONG_VALUE_OVERFLOW,
                    this.currencyBigDecValue.movePointRight(currencyDecimals).toString()
            );
        }

        generateCheckSums();
    }

    private NwCurrencyObject(Money money, int currencyDecimals) {
        this(money, currencyDecimals, DEFAULT_ROUNDING_MODE);
    }

    /**
     * Scales a minor-unit count up to a larger decimal count so that two counts can be compared;
     * 91 at 2 decimals against 4 becomes 9100 through a double power of ten. When the other side
     * has no more decimals, the value is returned unchanged.
     */
    private static long padPrecision(long currentValue, int currentDecimals, int otherDecimals) {
        if (otherDecimals > currentDecimals) {
            int decimalsDiff = otherDecimals - currentDecimals;
            return (long) (currentValue * Math.pow(10, decimalsDiff));
        }
        return currentValue;
    }

    /**
     * Both checksums come from Document.generateCheckSum and are recomputed from the current
     * fields on each call.
     */
    private void generateCheckSums() {
        this.currencyBigDecChecksum = Document.generateCheckSum(currencyBigDecValue);
        this.currencyLongChecksum = Document.generateCheckSum(currencyValue);
    }

    public String getCode() {
        return currencyCode;
    }

    public Integer getDecimals() {
        return currencyDecimals;
    }

    public Long getValue() {
        return currencyValue;
    }

    public BigDecimal getCurrencyBigDecValue() {
        return currencyBigDecValue;
    }

    public Long getCurrencyBigDecChecksum() {
        return currencyBigDecChecksum;
    }

    public Long getCurrencyLongChecksum() {
        return currencyLongChecksum;
    }

    public Money getAsJavaMoney() {
        return Money.of(this.currencyBigDecValue, this.currencyCode);
    }

    /**
     * The Money carries a context built from the caller's maximum scale and rounding mode; only
     * the divide overloads that take a target scale use this form.
     */
    private Money getAsJavaMoney(int currencyDecimals, RoundingMode roundingMode) {
        return Money.of(
                this.currencyBigDecValue,
                this.currencyCode,
                MonetaryContextBuilder.of(Money.class)
                        .setMaxScale(currencyDecimals)
                        .set(roundingMode)
                        .build()
        );
    }

    public NwCurrencyObject add(@Nullable NwCurrencyObject augend) {

        if (augend == null) augend = ZERO;

        // Any operand equal to ZERO is returned as the same instance. Equality also compares
        // codes, so only an empty-code zero matches ZERO, and a zero amount in a real currency
        // goes through Money addition.
        if (this.equals(ZERO) && augend.equals(ZERO)) return this;

        if (this.equals(ZERO)) return augend;
        if (augend.equals(ZERO)) return this;

        // The result keeps the finer of the two scales: 1.5 at 1 decimal plus 0.25 at 2 decimals
        // gives 1.75 at 2 decimals, count 175.
        final int newDecimals = (augend.getDecimals() > this.getDecimals())
                ? augend.getDecimals() : this.getDecimals();

        return new NwCurrencyObject(this.getAsJavaMoney().add(augend.getAsJavaMoney()), newDecimals);
    }

    public NwCurrencyObject subtract(@Nullable NwCurrencyObject subtrahend) {

        if (subtrahend == null) subtrahend = ZERO;

        NwCurrencyObject retCurrencyObject;

        if (subtrahend.equals(ZERO)) {

            retCurrencyObject = this;

        } else if (this.equals(ZERO)) {

            // Subtracting from ZERO negates the subtrahend and keeps its code and decimals, so
            // ZERO minus 0.91 gives -0.91, count -91.
            BigDecimal newValue = subtrahend.currencyBigDecValue.negate();

            retCurrencyObject = new NwCurrencyObject(
                    subtrahend.getCode(),
                    newValue,
                    subtrahend.getDecimals()
            );
        } else {
            // As in add, the larger decimal count of the two operands is used for the result.
            final int newDecimals = (subtrahend.getDecimals() > this.getDecimals())
                    ? subtrahend.getDecimals() : this.getDecimals();

            retCurrencyObject = new NwCurrencyObject(this.getAsJavaMoney().subtract(subtrahend.getAsJavaMoney()), newDecimals);
        }
        return retCurrencyObject;
    }

    public NwCurrencyObject multiply(long multiplier) {
        return multiply(MoneyUtils.getBigDecimal(multiplier));
    }

    public NwCurrencyObject multiply(BigDecimal multiplier) {

        if (this.equals(ZERO)) return ZERO;

        Money newMoney = this.getAsJavaMoney().multiply(multiplier);
        // The decimal count grows when the exact product needs it. For example, 0.91 times 1.5 is
        // 1.365, whose stripped scale 3 exceeds 2, giving 3 decimals and count 1365, while 0.91
        // times 2 stays at 2 decimals.
        final int newScale = (newMoney.getNumberStripped().scale() > getDecimals())
                ? newMoney.getNumberStripped().scale() : getDecimals();

        return new NwCurrencyObject(
                newMoney,
                newScale
        );
    }

    /**
     * Here the product is rounded to the caller's scale instead, so 0.91 times 1.5 at scale 2 with
     * HALF_UP gives 1.37, count 137.
     */
    public NwCurrencyObject multiply(BigDecimal multiplier, int targetScale, RoundingMode targetRoundingMode) {

        if (this.equals(ZERO)) return ZERO;

        return new NwCurrencyObject(
                this.getAsJavaMoney().multiply(multiplier),
                targetScale,
                targetRoundingMode
        );
    }

    public NwCurrencyObject divide(long divisor) {
        return divide(MoneyUtils.getBigDecimal(divisor));
    }

    public NwCurrencyObject divide(BigDecimal divisor) {

        // This check uses compareTo, so 0.00 counts as zero, and it runs before the ZERO shortcut,
        // so even ZERO divided by zero throws.
        if (divisor.compareTo(BigDecimal.ZERO) == 0) {
            throw new MetadataOperationException(MetadataOperationException.ErrorCode.DIVIDE_CURRENCY_BY_ZERO);
        }

        if (this.equals(NwCurrencyObject.ZERO)) return NwCurrencyObject.ZERO;

        // The quotient is rounded back to this object's decimals with HALF_UP, so 1.00 divided by
        // 3 gives 0.33, count 33.
        return new NwCurrencyObject(
                this.getAsJavaMoney().divide(divisor),
                this.getDecimals()
        );
    }

    public NwCurrencyObject divide(BigDecimal divisor, int targetScale, RoundingMode roundingMode) {

        if (divisor.compareTo(BigDecimal.ZERO) == 0) {
            throw new MetadataOperationException(MetadataOperationException.ErrorCode.DIVIDE_CURRENCY_BY_ZERO);
        }

        if (this.equals(NwCurrencyObject.ZERO)) return NwCurrencyObject.ZERO;

        // The result takes targetScale as its decimal count, whatever this object's decimals were,
        // rounded with the given mode.
        return new NwCurrencyObject(this.getAsJavaMoney(targetScale, roundingMode).divide(divisor), targetScale, roundingMode);
    }

    public NwCurrencyObject[] divideAndRemainder(BigDecimal divisor, int targetScale, RoundingMode roundingMode) {

        if (divisor.compareTo(BigDecimal.ZERO) == 0) {
            throw new MetadataOperationException(MetadataOperationException.ErrorCode.DIVIDE_CURRENCY_BY_ZERO);
        }

        if (this.equals(NwCurrencyObject.ZERO)) return new NwCurrencyObject[] { NwCurrencyObject.ZERO, NwCurrencyObject.ZERO };

        // The quotient comes first and the remainder second; each is rounded to targetScale and
        // wrapped in the same order.
        Money[] money = this.getAsJavaMoney(targetScale, roundingMode).divideAndRemainder(divisor);

        return new NwCurrencyObject[] { new NwCurrencyObject(money[0], targetScale, roundingMode), new NwCurrencyObject(money[1], targetScale, roundingMode) };
    }

    /**
     * Returns a plain ratio of two amounts rather than an amount. A zero divisor is tested first;
     * then a ZERO dividend returns BigDecimal.ZERO before the codes are compared, so ZERO divided
     * by an amount in any currency yields zero.
     */
    public BigDecimal divide(NwCurrencyObject divisor, int targetScale, RoundingMode roundingMode) {

        if (divisor.getCurrencyBigDecValue().compareTo(BigDecimal.ZERO) == 0) {
            throw new MetadataOperationException(MetadataOperationException.ErrorCode.DIVIDE_CURRENCY_BY_ZERO);
        }

        if (this.equals(NwCurrencyObject.ZERO)) return BigDecimal.ZERO;

        if (!this.currencyCode.equals(divisor.currencyCode)) {
            throw new MetadataOperationException(
                    MetadataOperationException.ErrorCode.INCOMPATIBLE_CURRENCY_CODES,
                    this.currencyCode,
                    divisor.currencyCode
            );
        }

        // For example, 1.00 divided by 0.30 at scale 4 with HALF_UP gives 3.3333.
        return this.getCurrencyBigDecValue().divide(divisor.getCurrencyBigDecValue(), targetScale, roundingMode);
    }

    @Override
    public int hashCode() {

        // Stripping stops after at most currencyDecimals steps, so 100 at 2 decimals reduces to 1,
        // 9100 at 4 decimals and 91 at 2 both reduce to 91, and 100 at 0 decimals stays 100.
        // Decimals and checksums are not hashed.
        long truncatedVal = currencyValue;
        int truncatedCnt = 0;

        // Strip trailing zero decimals so equal amounts at different scales hash alike
        while (truncatedCnt < currencyDecimals && truncatedVal % 10L == 0L) {
            truncatedVal /= 10L;
            truncatedCnt += 1;
        }

        return Objects.hash(currencyCode, truncatedVal);
    }

    @Override
    public boolean equals(Object other) {

        if (other == this) {
            return true;
        }

        if (other == null || other.getClass() != this.getClass()) {
            return false;
        }

        NwCurrencyObject that = (NwCurrencyObject) other;

        boolean codesAreEqual = StringUtils.equals(this.getCode(), that.getCode());

        // The decimals are compared only to log a debug message; they do not affect the result.
        boolean decimalsAreEqual = Objects.equals(this.getDecimals(), that.getDecimals());

        if (!decimalsAreEqual) {
            NwServerLogger.debug(() -> String.format(
                    "Warning ~> The Currency-type operands of the equality operation are not represented" +
                    "in equal Currency Decimals (%d != %d).",
                    this.getDecimals(),
                    that.getDecimals()
            ));
        }

        // Each count is padded to the larger decimal count before comparing, so 0.91 (91 at 2)
        // against 0.9100 (9100 at 4) becomes 9100 against 9100.
        long thisVal = padPrecision(this.getValue(), this.getDecimals(), that.getDecimals());
        long thatVal = padPrecision(that.getValue(), that.getDecimals(), this.getDecimals());

        boolean valuesAreEqual = thisVal == thatVal;

        // compareTo ignores scale, so 0.91 and 0.9100 also match here.
        boolean bigDecimalsAreEqual = this.getCurrencyBigDecValue().compareTo(that.currencyBigDecValue) == 0;

        return codesAreEqual && valuesAreEqual && bigDecimalsAreEqual;
    }

}
