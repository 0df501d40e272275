/*
 * Gathers the parts of a currency amount piece by piece, possibly from serialized data, and passes
 * itself to the NwCurrencyObject builder constructor once a code, a decimal count and at least one
 * amount form are present. syncValues keeps the minor-unit count and the BigDecimal in step by
 * filling in whichever is missing. When the two disagree, it uses the stored checksums to decide
 * which one was edited since the last sync. The plain setters change fields without refreshing
 * checksums, which is what makes an edit detectable; only setCurrencyDecimals rescales the amount
 * and refreshes them.
 */
package net.sysaza.metadata.dataitemtypes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

import net.sysaza.exceptions.MetadataOperationException;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataPostDeserialization;
import net.sysaza.utilities.data.NwDataPreSerialization;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;

/**
 * A {@link NwCurrencyObject} builder.
 *
 * It is worth noting that the same value is basically
 * duplicated between {@link #currencyBigDecValue} and
 * {@link #currencyValue}. In order to keep both values
 * synchronized, this class calls {@link #syncValues()}
 * before serialization and after deserialization.
 */
@NwDataEnabled
public class NwCurrencyObjectBuilder {

    @NwDataField(key = "CurrencyCode", type = NwDataFieldType.TEXT)
    private String currencyCode;
    @NwDataField(key = "CurrencyValue", mismatch = NwDataField.MismatchMode.ATTEMPT_CONVERSION, type = NwDataFieldType.NUMBER)
    private Long currencyValue;
    @NwDataField(key = "CurrencyDecimals", type = NwDataFieldType.NUMBER)
    private Integer currencyDecimals;
    @NwDataField(key = "CurrencyBigDecimalValue", mismatch = NwDataField.MismatchMode.ATTEMPT_CONVERSION, type = NwDataFieldType.NUMBER)
    private BigDecimal currencyBigDecValue;
    /**
     * These checksums record the values at the last sync or rescale; they are left out of equals
     * and hashCode.
     */
    @NwDataField(key = "$CurrencyBigDecimalValueChecksum", mismatch = NwDataField.MismatchMode.ATTEMPT_CONVERSION, type = NwDataFieldType.NUMBER)
    private Long currencyBigDecChecksum;
    @NwDataField(key = "$CurrencyValueChecksum", mismatch = NwDataField.MismatchMode.ATTEMPT_CONVERSION, type = NwDataFieldType.NUMBER)
    private Long currencyLongChecksum;

    public NwCurrencyObjectBuilder() {}

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Only allowed if {@link #currencyCode} is empty,
     * or {@link #currencyValue} is {@code null} or {@code 0}
     * AND {@link #currencyBigDecValue} is {@code null} or
     * {@link BigDecimal#ZERO}.
     * <p/>
     * If none of the conditions above are met, a
     * {@link MetadataOperationException.ErrorCode#CANNOT_CHANGE_CURRENCY_CODE}
     * {@link MetadataOperationException} will be thrown.
     *
     * @param currencyCode The new currency code.
     * @return {@code this}
     */
    public NwCurrencyObjectBuilder setCurrencyCode(String currencyCode) {

        // A code can be set freely while none is held. Replacing an existing one is allowed only
        // while the amount is absent or zero (compareTo treats 0.00 as zero), so USD with count 0
        // may become EUR but USD with count 91 throws.
        if (StringUtils.isEmpty(this.currencyCode)) {
            this.currencyCode = currencyCode;
        } else {
            if (
                    (currencyValue != null && !currencyValue.equals(0L))
                            || (currencyBigDecValue != null && currencyBigDecValue.compareTo(BigDecimal.ZERO) != 0)
            ) {
                throw new MetadataOperationException(
                        MetadataOperationException.ErrorCode.CANNOT_CHANGE_CURRENCY_CODE,
                        this.currencyCode,
                        currencyCode
                );
            } else {
                this.currencyCode = currencyCode;
            }
        }

        return this;
    }

    public Long getCurrencyValue() {
        return currencyValue;
    }

    /**
     * The BigDecimal and the checksums are left untouched, so after a sync the new count no longer
     * matches its checksum and the next syncValues treats the count as the edited form.
     */
    public NwCurrencyObjectBuilder setCurrencyValue(Long currencyValue) {
        this.currencyValue = currencyValue;
        return this;
    }

    public Integer getCurrencyDecimals() {
        return currencyDecimals;
    }

    /**
     * Changes the decimals of this {@link NwCurrencyObjectBuilder}.
     * If decimals and a value are already stored, the value is
     * rescaled to the new decimals using the given {@link RoundingMode}.
     *
     * @param currencyDecimals The new decimals.
     * @param roundingMode The rounding mode to be used
     *                     to represent the stored value
     *                     with the new decimals.
     * @return {@code this}
     */
    public NwCurrencyObjectBuilder setCurrencyDecimals(Integer currencyDecimals, RoundingMode roundingMode) {

        // Null passes this check and simply clears the decimals in the else branch.
        if (currencyDecimals != null && currencyDecimals < 0) {
            throw new MetadataOperationException(MetadataOperationException.ErrorCode.NEGATIVE_DECIMALS_NOT_ALLOWED);
        }

        // Rescaling happens only when decimals were already known, new decimals are given and some
        // amount exists; otherwise only the field is replaced.
        if (
                this.currencyDecimals != null
                        && currencyDecimals != null
                        && (this.currencyValue != null || this.currencyBigDecValue != null)
        ) {
            if (this.currencyBigDecValue == null) {
                // With the decimals known, syncValues derives the BigDecimal from the count here
                // so that there is a value to rescale.
                syncValues();
            }
            this.currencyDecimals = currencyDecimals;
            // For example, 0.91 moved from 2 decimals to 1 with HALF_UP becomes 0.9, count 9,
            // while moving it to 4 decimals gives 0.9100, count 9100.
            this.currencyBigDecValue = this.currencyBigDecValue.setScale(
                    this.currencyDecimals,
                    roundingMode
            );
            this.currencyValue = this.currencyBigDecValue.movePointRight(
                    this.currencyDecimals
            ).longValueExact();
            generateCheckSums();
        } else {
            this.currencyDecimals = currencyDecimals;
        }

        return this;
    }

    public BigDecimal getCurrencyBigDecValue() {
        return currencyBigDecValue;
    }

    public NwCurrencyObjectBuilder setCurrencyBigDecValue(BigDecimal currencyBigDecValue) {

        // A negative scale is raised to 0, which adds no fraction, so 1E+3 is stored as 1000. The
        // count and checksums are left for syncValues.
        if (currencyBigDecValue != null && currencyBigDecValue.scale() < 0) {
            this.currencyBigDecValue = currencyBigDecValue.setScale(0);
        } else {
            this.currencyBigDecValue = currencyBigDecValue;
        }

        return this;
    }

    /**
     * Throws INCOMPLETE_BUILDER when isValidToBuild fails; the NwCurrencyObject constructor then
     * checks that both forms agree.
     */
    public NwCurrencyObject build() {

        if (isValidToBuild()) {
            return new NwCurrencyObject(this);
        }
        throw new MetadataOperationException(MetadataOperationException.ErrorCode.INCOMPLETE_BUILDER);
    }

    public boolean isValidToBuild() {
        return StringUtils.isNotEmpty(currencyCode)
                && currencyDecimals != null
                && (currencyBigDecValue != null || currencyValue != null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NwCurrencyObjectBuilder that = (NwCurrencyObjectBuilder) o;
        // BigDecimal.equals is scale-sensitive, so builders holding 0.9 and 0.90 are not equal.
        return Objects.equals(currencyCode, that.currencyCode)
                && Objects.equals(currencyValue, that.currencyValue)
                && Objects.equals(currencyDecimals, that.currencyDecimals)
                && Objects.equals(currencyBigDecValue, that.currencyBigDecValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                currencyCode,
                currencyValue,
                currencyDecimals,
                currencyBigDecValue
        );
    }

    @NwDataPreSerialization
    private void preSerialize() {
        this.syncValues();
    }

    @NwDataPostDeserialization
    private void postDeserialize() {
        this.syncValues();
    }

    public void syncValues() {

        // A missing BigDecimal is derived only when both the count and the decimals exist, so 91
        // with 2 gives 0.91.
        if (currencyBigDecValue == null) {
            if (currencyValue != null && currencyDecimals != null) {
                currencyBigDecValue = BigDecimal.valueOf(currencyValue).movePointLeft(currencyDecimals);
            }
        } else if (currencyValue == null) {
            // The decimals default to the BigDecimal's scale, so 12.345 gives 3 decimals and count
            // 12345. If the decimals were already 2, longValueExact throws because 1234.5 is not
            // whole.
            if (currencyDecimals == null)
                currencyDecimals = currencyBigDecValue.scale();
            currencyValue = currencyBigDecValue.movePointRight(currencyDecimals).longValueExact();
        } else if (currencyDecimals != null && currencyValue != currencyBigDecValue.movePointRight(currencyDecimals).longValue()) {
            // Reached when both forms exist and the shifted, truncated BigDecimal differs from the
            // count.
            determineSourceOfTruthAndSync();
        }

        // Checksums are refreshed on every call, even when nothing was derived, so they describe
        // the values as of this sync.
        generateCheckSums();
    }

    private void determineSourceOfTruthAndSync() {

        // Without any checksum there is no record of the earlier values, so a disagreement cannot
        // be resolved.
        if (currencyBigDecChecksum == null && currencyLongChecksum == null) {
            throw new MetadataOperationException(MetadataOperationException.ErrorCode.VALUES_DIFFER_WITH_NO_CHECKSUM);
        }

        // A current checksum that differs from the stored one means that field changed since
        // checksums were last generated.
        final long curLongCheckSum = Document.generateCheckSum(this.currencyValue);
        final long curBigDCheckSum = Document.generateCheckSum(this.currencyBigDecValue);

        boolean bigdChanged = false;
        boolean longChanged = false;

        if (!Objects.equals(this.currencyBigDecChecksum, curBigDCheckSum)) {
            bigdChanged = true;
        }

        if (!Objects.equals(this.currencyLongChecksum, curLongCheckSum)) {
            longChanged = true;
        }

        if (bigdChanged) {
            if (longChanged) {
                /* Both values differ from their checksums, so neither can be trusted. */
                throw new MetadataOperationException(
                        MetadataOperationException.ErrorCode.VALUES_AND_CHECKSUMS_DIFFER
                );
            } else {
                // Only the BigDecimal changed, so the count is recomputed from it: 1.50 with 2
                // decimals gives 150.
                this.currencyValue = this.currencyBigDecValue.movePointRight(currencyDecimals).longValueExact();
            }
        } else if (longChanged) {
            // Only the count changed, so the BigDecimal is recomputed from it: 150 with 2 decimals
            // gives 1.50. When neither changed, both fields are left as they are.
            this.currencyBigDecValue = BigDecimal.valueOf(this.currencyValue).movePointLeft(currencyDecimals);
        } /* else means all good */
    }

    private void generateCheckSums() {
        this.currencyBigDecChecksum = Document.generateCheckSum(currencyBigDecValue);
        this.currencyLongChecksum = Document.generateCheckSum(currencyValue);
    }

}
