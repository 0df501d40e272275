/*
 * Holds one data item's value together with the metadata that describes it: lookup settings, field
 * format, number and duration formatting options, and table lookup links. The value is kept in
 * three slots (data, test and screen). The String, Collection and Object constructors fill all
 * three with the same reference, while the four-argument constructor and the setValues overloads
 * let them differ. The value accessors only tell apart a Collection and a String held in the data
 * slot. Every setter returns the instance for chaining, and equals, hashCode and toString each
 * cover all twenty-four fields.
 */
package net.sysaza.metadata.dataitemtypes;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

import net.sysaza.metadata.listlookups.DataItemType;
import net.sysaza.metadata.listlookups.ListLookupType;
import net.sysaza.utilities.NwDebugUtils;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;

import org.apache.commons.lang3.StringUtils;
import org.checkerframework.checker.nullness.qual.NonNull;

/**
 * This class is used to hold data item values that can be of different types.
 */
@NwDataEnabled
public class NwChameleonObject {

  private @NwDataField(key = "isLookup") boolean isLookup;
  private @NwDataField(key = "lookupName") String lookupName;
  private @NwDataField(key = "lookupType") ListLookupType lookupType;
  private @NwDataField(key = "fieldFormat") String fieldFormat;
  private @NwDataField(key = "dataItemName") String dataItemName;
  private @NwDataField(key = "dataItemType") DataItemType dataItemType;
  /**
   * The three value slots are typed Object and carry unknownType = true, unlike the typed metadata
   * fields around them, so they may hold a String, a Collection or any other object.
   */
  private @NwDataField(key = "dataItemValue", unknownType = true) Object dataItemValue;
  private @NwDataField(key = "dataItemTestValue", unknownType = true) Object dataItemTestValue;
  private @NwDataField(key = "typeAheadFieldName") String typeAheadFieldName;
  private @NwDataField(key = "dataItemScreenValue", unknownType = true) Object dataItemScreenValue;
  private @NwDataField(key = "detailedDescription") String detailedDescription;
  private @NwDataField(key = "numberPercent") boolean numberPercent;
  private @NwDataField(key = "numberCommaSeparated") boolean numberCommaSeparated;
  private @NwDataField(key = "dataPrecision") Integer dataPrecision;
  private @NwDataField(key = "displayPrecision") Integer displayPrecision;
  private @NwDataField(key = "controllingType") String controllingType;
  private @NwDataField(key = "tableLookupRelatedField") String tableLookupRelatedField;
  private @NwDataField(key = "tableLookupRelatedSchema") String tableLookupRelatedSchema;
  private @NwDataField(key = "timeAsDuration") boolean timeAsDuration;
  private @NwDataField(key = "durationDecimalPrecision") Integer durationDecimalPrecision;
  private @NwDataField(key = "durationRoundingStrategy") String durationRoundingStrategy;
  private @NwDataField(key = "durationLowestPrecision") String durationLowestPrecision;
  private @NwDataField(key = "durationHighestPrecision") String durationHighestPrecision;
  private @NwDataField(key = "allowNegativeDuration") boolean allowNegativeDuration;

  /**
   * Leaves every reference field null and every boolean false, so callers fill the object through
   * the chained setters or setValues.
   */
  public NwChameleonObject() {
  }

  /**
   * A String argument binds to this overload rather than the Object one, and the same reference
   * fills the data, test and screen slots.
   */
  public NwChameleonObject(final @NonNull String value) {

    NwDebugUtils.requireNonEmpty(value, "A value must be provided.");

    dataItemValue = value;
    dataItemScreenValue = value;
    dataItemTestValue = value;
  }

  /**
   * Only the data slot is filled here; the test and screen slots stay null until setValues or
   * their own setters run, so the three slots can differ right after construction.
   */
  public NwChameleonObject(final @NonNull Object value, final @NonNull DataItemType dataItemType,
                           final @NonNull boolean isLookup,
                           final @NonNull ListLookupType lookupType) {

    NwDebugUtils.requireNonEmpty(value, "A value must be provided.");

    dataItemValue = value;
    this.dataItemType = dataItemType;
    this.isLookup = isLookup;
    this.lookupType = lookupType;
  }

  /**
   * A Collection argument resolves here. The caller's collection is stored by reference in all
   * three slots, so later changes to it show through every value getter.
   */
  public NwChameleonObject(final @NonNull Collection value) {

    NwDebugUtils.requireNonEmpty(value, "A value must be provided.");

    dataItemValue = value;
    dataItemScreenValue = value;
    dataItemTestValue = value;
  }

  /**
   * Catch-all for other types. An Integer 5, for example, lands in all three slots, but
   * getValueAsString and isEmpty would then throw ClassCastException, because they cast any
   * non-collection value to String.
   */
  public NwChameleonObject(final @NonNull Object value) {

    NwDebugUtils.requireNonEmpty(value, "A value must be provided.");

    dataItemValue = value;
    dataItemScreenValue = value;
    dataItemTestValue = value;
  }

  /**
   * Returns the same field as getDataItemType.
   */
  public DataItemType getType() {

    return dataItemType;
  }

  /**
   * Delegates to getDataItemValue, so it reads only the data slot, never the test or screen value.
   */
  public Object getValue() {

    return getDataItemValue();
  }

  /**
   * A null value gives null, and a collection is rendered through its array form, so a list of "a"
   * and "b" becomes "[a, b]". Any other value must be a String, because the cast otherwise throws
   * ClassCastException.
   */
  public String getValueAsString() {

    if (dataItemValue == null) return null;

    if (Collection.class.isAssignableFrom(dataItemValue.getClass()))
      return Arrays.toString(((Collection) dataItemValue).toArray());
    else
      return (String) dataItemValue;
  }

  /**
   * Returns the stored collection itself rather than a copy, so changes made through the result
   * change this object's value. A null or non-collection value yields an immutable empty list
   * instead of null.
   */
  public Collection getValueAsCollection() {

    if (dataItemValue == null) return Collections.emptyList();

    if (Collection.class.isAssignableFrom(dataItemValue.getClass()))
      return (Collection) dataItemValue;
    else
      return Collections.emptyList();
  }

  /**
   * Checks only the data slot. It is true for null, for an empty collection and for an empty
   * String, but false for " ", since StringUtils.isEmpty does not trim. A value that is neither a
   * Collection nor a String fails the cast.
   */
  public boolean isEmpty() {

    if (dataItemValue == null) return true;

    if (Collection.class.isAssignableFrom(dataItemValue.getClass()))
      return ((Collection) dataItemValue).isEmpty();
    else
      return StringUtils.isEmpty((String) dataItemValue);
  }

  public boolean isLookup() {

    return isLookup;
  }

  /**
   * Like every setter here, it returns this, so calls chain, as in new
   * NwChameleonObject().setLookup(true).setLookupName(name).
   */
  public NwChameleonObject setLookup(boolean lookup) {

    isLookup = lookup;
    return this;
  }

  public String getLookupName() {

    return lookupName;
  }

  public NwChameleonObject setLookupName(String lookupName) {

    this.lookupName = lookupName;
    return this;
  }

  public ListLookupType getLookupType() {

    return lookupType;
  }

  public NwChameleonObject setLookupType(ListLookupType lookupType) {

    this.lookupType = lookupType;
    return this;
  }

  public String getFieldFormat() {

    return fieldFormat;
  }

  public NwChameleonObject setFieldFormat(String fieldFormat) {

    this.fieldFormat = fieldFormat;
    return this;
  }

  public String getDataItemName() {

    return dataItemName;
  }

  public NwChameleonObject setDataItemName(String dataItemName) {

    this.dataItemName = dataItemName;
    return this;
  }

  public DataItemType getDataItemType() {

    return dataItemType;
  }

  public NwChameleonObject setDataItemType(DataItemType dataItemType) {

    this.dataItemType = dataItemType;
    return this;
  }

  public Object getDataItemValue() {

    return dataItemValue;
  }

  /**
   * Changes only the data slot. getValueAsString, getValueAsCollection and isEmpty read from this
   * slot, while the test and screen slots keep whatever they held.
   */
  public NwChameleonObject setDataItemValue(Object dataItemValue) {

    this.dataItemValue = dataItemValue;
    return this;
  }

  public Object getDataItemTestValue() {

    return dataItemTestValue;
  }

  public NwChameleonObject setDataItemTestValue(Object dataItemTestValue) {

    this.dataItemTestValue = dataItemTestValue;
    return this;
  }

  public String getTypeAheadFieldName() {

    return typeAheadFieldName;
  }

  public NwChameleonObject setTypeAheadFieldName(String typeAheadFieldName) {

    this.typeAheadFieldName = typeAheadFieldName;
    return this;
  }

  public Object getDataItemScreenValue() {

    return dataItemScreenValue;
  }

  public NwChameleonObject setDataItemScreenValue(Object dataItemScreenValue) {

    this.dataItemScreenValue = dataItemScreenValue;
    return this;
  }

  public String getDetailedDescription() {

    return detailedDescription;
  }

  public NwChameleonObject setDetailedDescription(String detailedDescription) {

    this.detailedDescription = detailedDescription;
    return this;
  }

  public boolean isNumberPercent() {

    return numberPercent;
  }

  public NwChameleonObject setNumberPercent(boolean numberPercent) {

    this.numberPercent = numberPercent;
    return this;
  }

  public boolean isNumberCommaSeparated() {

    return numberCommaSeparated;
  }

  public NwChameleonObject setNumberCommaSeparated(boolean numberCommaSeparated) {

    this.numberCommaSeparated = numberCommaSeparated;
    return this;
  }

  public Integer getDataPrecision() {

    return dataPrecision;
  }

  public NwChameleonObject setDataPrecision(Integer dataPrecision) {

    this.dataPrecision = dataPrecision;
    return this;
  }

  public Integer getDisplayPrecision() {

    return displayPrecision;
  }

  public NwChameleonObject setDisplayPrecision(Integer displayPrecision) {

    this.displayPrecision = displayPrecision;
    return this;
  }

  public String getControllingType() {

    return controllingType;
  }

  public NwChameleonObject setControllingType(String controllingType) {

    this.controllingType = controllingType;
    return this;
  }

  public String getTableLookupRelatedField() {

    return tableLookupRelatedField;
  }

  public NwChameleonObject setTableLookupRelatedField(String tableLookupRelatedField) {

    this.tableLookupRelatedField = tableLookupRelatedField;
    return this;
  }

  public String getTableLookupRelatedSchema() {

    return tableLookupRelatedSchema;
  }

  public NwChameleonObject setTableLookupRelatedSchema(String tableLookupRelatedSchema) {

    this.tableLookupRelatedSchema = tableLookupRelatedSchema;
    return this;
  }

  public boolean isTimeAsDuration() {

    return timeAsDuration;
  }

  public NwChameleonObject setTimeAsDuration(boolean timeAsDuration) {

    this.timeAsDuration = timeAsDuration;
    return this;
  }

  public Integer getDurationDecimalPrecision() {

    return durationDecimalPrecision;
  }

  public NwChameleonObject setDurationDecimalPrecision(Integer durationDecimalPrecision) {

    this.durationDecimalPrecision = durationDecimalPrecision;
    return this;
  }

  public String getDurationRoundingStrategy() {

    return durationRoundingStrategy;
  }

  public NwChameleonObject setDurationRoundingStrategy(String durationRoundingStrategy) {

    this.durationRoundingStrategy = durationRoundingStrategy;
    return this;
  }

  public String getDurationLowestPrecision() {

    return durationLowestPrecision;
  }

  public NwChameleonObject setDurationLowestPrecision(String durationLowestPrecision) {

    this.durationLowestPrecision = durationLowestPrecision;
    return this;
  }

  public String getDurationHighestPrecision() {

    return durationHighestPrecision;
  }

  public NwChameleonObject setDurationHighestPrecision(String durationHighestPrecision) {

    this.durationHighestPrecision = durationHighestPrecision;
    return this;
  }

  public boolean isAllowNegativeDuration() {

    return allowNegativeDuration;
  }

  public NwChameleonObject setAllowNegativeDuration(boolean allowNegativeDuration) {

    this.allowNegativeDuration = allowNegativeDuration;
    return this;
  }

  /**
   * Puts one value into all three slots, matching what the single-argument constructors do.
   */
  public NwChameleonObject setValues(Object value) {

    return setValues(value, value, value);
  }

  /**
   * The first argument fills both the data and test slots, and the second only the screen slot.
   * For example, setValues("7", "07") leaves the data and test values as "7" and the screen value
   * as "07".
   */
  public NwChameleonObject setValues(Object value, Object screenValue) {

    return setValues(value, value, screenValue);
  }

  /**
   * Chains the three setters in turn. Each returns this, so the result is this same instance.
   */
  public NwChameleonObject setValues(Object value, Object testValue, Object screenValue) {

    return setDataItemValue(value)
      .setDataItemTestValue(testValue)
      .setDataItemScreenValue(screenValue);
  }

  /**
   * Compares every field. Values and strings are compared with Objects.equals, so two Lists with
   * equal elements match even if their classes differ. The two type fields are compared with ==.
   */
  @Override
  public boolean equals(Object o) {

    if (this == o) return true;
    // The exact-class check means an instance of a subclass never equals a plain
    // NwChameleonObject, even when all fields agree.
    if (o == null || getClass() != o.getClass()) return false;
    NwChameleonObject that = (NwChameleonObject) o;
    return isLookup == that.isLookup &&
      numberPercent == that.numberPercent &&
      numberCommaSeparated == that.numberCommaSeparated &&
      timeAsDuration == that.timeAsDuration &&
      allowNegativeDuration == that.allowNegativeDuration &&
      Objects.equals(lookupName, that.lookupName) &&
      lookupType == that.lookupType &&
      Objects.equals(fieldFormat, that.fieldFormat) &&
      Objects.equals(dataItemName, that.dataItemName) &&
      dataItemType == that.dataItemType &&
      Objects.equals(dataItemValue, that.dataItemValue) &&
      Objects.equals(dataItemTestValue, that.dataItemTestValue) &&
      Objects.equals(typeAheadFieldName, that.typeAheadFieldName) &&
      Objects.equals(dataItemScreenValue, that.dataItemScreenValue) &&
      Objects.equals(detailedDescription, that.detailedDescription) &&
      Objects.equals(dataPrecision, that.dataPrecision) &&
      Objects.equals(displayPrecision, that.displayPrecision) &&
      Objects.equals(controllingType, that.controllingType) &&
      Objects.equals(tableLookupRelatedField, that.tableLookupRelatedField) &&
      Objects.equals(tableLookupRelatedSchema, that.tableLookupRelatedSchema) &&
      Objects.equals(durationDecimalPrecision, that.durationDecimalPrecision) &&
      Objects.equals(durationRoundingStrategy, that.durationRoundingStrategy) &&
      Objects.equals(durationLowestPrecision, that.durationLowestPrecision) &&
      Objects.equals(durationHighestPrecision, that.durationHighestPrecision);
  }

  /**
   * Hashes the same twenty-four fields that equals compares, which keeps the two consistent. A new
   * field has to be added to equals, hashCode and toString together.
   */
  @Override
  public int hashCode() {

    // All fields are mutable, so the hash changes after any setter call. An instance changed while
    // held in a HashSet or used as a HashMap key can no longer be found there.
    return Objects.hash(
      isLookup,
      lookupName,
      lookupType,
      fieldFormat,
      dataItemName,
      dataItemType,
      dataItemValue,
      dataItemTestValue,
      typeAheadFieldName,
      dataItemScreenValue,
      detailedDescription,
      numberPercent,
      numberCommaSeparated,
      dataPrecision,
      displayPrecision,
      controllingType,
      tableLookupRelatedField,
      tableLookupRelatedSchema,
      timeAsDuration,
      durationDecimalPrecision,
      durationRoundingStrategy,
      durationLowestPrecision,
      durationHighestPrecision,
      allowNegativeDuration
    );
  }

  @Override
  public String toString() {

    // String fields are wrapped in single quotes, so a null lookupName prints as
    // lookupName='null'. The value slots and type fields are printed unquoted through their own
    // toString.
    return "NwChameleonObject{" +
      "isLookup=" + isLookup +
      ", lookupName='" + lookupName + '\'' +
      ", lookupType=" + lookupType +
      ", fieldFormat='" + fieldFormat + '\'' +
      ", dataItemName='" + dataItemName + '\'' +
      ", dataItemType=" + dataItemType +
      ", dataItemValue=" + dataItemValue +
      ", dataItemTestValue=" + dataItemTestValue +
      ", typeAheadFieldName='" + typeAheadFieldName + '\'' +
      ", dataItemScreenValue=" + dataItemScreenValue +
      ", detailedDescription='" + detailedDescription + '\'' +
      ", numberPercent=" + numberPercent +
      ", numberCommaSeparated=" + numberCommaSeparated +
      ", dataPrecision=" + dataPrecision +
      ", displayPrecision=" + displayPrecision +
      ", controllingType='" + controllingType + '\'' +
      ", tableLookupRelatedField='" + tableLookupRelatedField + '\'' +
      ", tableLookupRelatedSchema='" + tableLookupRelatedSchema + '\'' +
      ", timeAsDuration=" + timeAsDuration +
      ", durationDecimalPrecision=" + durationDecimalPrecision +
      ", durationRoundingStrategy='" + durationRoundingStrategy + '\'' +
      ", durationLowestPrecision='" + durationLowestPrecision + '\'' +
      ", durationHighestPrecision='" + durationHighestPrecision + '\'' +
      ", allowNegativeDuration=" + allowNegativeDuration +
      '}';
  }
}
