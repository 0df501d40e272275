package net.sysaza.metadata.dataitemtypes;

import java.util.Objects;

import net.sysaza.exceptions.CompositeObjectException;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsRuntimeException;

import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;

/**
 * Holds data for a person's name.
 * <p>
 * Notes: All setters return the instance to allow method chaining. {@link Objects#equals(Object, Object)} and
 * {@link Objects#hash(Object...)} are used in {@link #equals(Object)} and {@link #hashCode()}
 * respectively.
 */
@NwDataEnabled
public final class NameObject {
    /**
     * Field name for the usually full name without title or qualifications.
     */
    public static final String NAME_KEY = "NameKeyNames";
    /**
     * Field name for the usually full name without title or qualifications but with the order inverted.
     */
    public static final String NAME_INVERTED_KEY = "NameNameInverted";
    /**
     * Field name for the name.
     */
    public static final String NAME_NAME_KEY = "NameName";
    /**
     * Field name for additional name(s) after main name.
     */
    public static final String NAME_NAME_AFTER_KEY = "NameNamesAfterKeyNames";
    /**
     * Field name for additional name(s) before main name.
     */
    public static final String NAME_NAME_BEFORE_KEY = "NameNamesBeforeKeyNames";
    /**
     * Field name for name prefix.
     */
    public static final String NAME_PREFIX_KEY = "NamePrefixKeyNames";
    /**
     * Field name for name qualifications/honors.
     */
    public static final String NAME_QUALIFICATION_HONORS_AFTER_KEY = "NameQualificationsHonorsAfterKeyNames";
    /**
     * Field name for name suffix.
     */
    public static final String NAME_SUFFIX_KEY = "NameSuffixAfterKeyNames";
    /**
     * Field name for title before name.
     */
    public static final String NAME_TITLE_BEFORE_KEY = "NameTitleBeforeName";
    /**
     * Field name for titles after name.
     */
    public static final String NAME_TITLE_AFTER_KEY = "NameTitlesAfterNames";
    /**
     * Field name for format key/value.
     */
    public static final String FORMAT_KEY_VALUE_KEY = "FormatKeyValue";
    /**
     * Field name for format used.
     */
    public static final String FORMAT_USED_KEY = "FormatUsed";

    /**
     * Field for the name.
     */
    @NwDataField(key = NAME_KEY, type = NwDataFieldType.TEXT)
    private String name;
    /**
     * Field for the name with the order inverted.
     */
    @NwDataField(key = NAME_INVERTED_KEY, type = NwDataFieldType.TEXT)
    private String nameNameInverted;
    /**
     * Field for the name.
     */
    @NwDataField(key = NAME_NAME_KEY, type = NwDataFieldType.TEXT)
    private String nameName;
    /**
     * Field for name after.
     */
    @NwDataField(key = NAME_NAME_AFTER_KEY, type = NwDataFieldType.TEXT)
    private String nameNamesAfter;
    /**
     * Field for name before.
     */
    @NwDataField(key = NAME_NAME_BEFORE_KEY, type = NwDataFieldType.TEXT)
    private String nameNamesBefore;
    /**
     * Field for name prefix.
     */
    @NwDataField(key = NAME_PREFIX_KEY, type = NwDataFieldType.TEXT)
    private String namePrefix;
    /**
     * Field for name qualifications/honors.
     */
    @NwDataField(key = NAME_QUALIFICATION_HONORS_AFTER_KEY, type = NwDataFieldType.TEXT)
    private String nameQualificationsHonorsAfter;
    /**
     * Field for name suffix.
     */
    @NwDataField(key = NAME_SUFFIX_KEY, type = NwDataFieldType.TEXT)
    private String nameSuffix;
    /**
     * Field for title before.
     */
    @NwDataField(key = NAME_TITLE_BEFORE_KEY, type = NwDataFieldType.TEXT)
    private String nameTitleBefore;
    /**
     * Field for title after.
     */
    @NwDataField(key = NAME_TITLE_AFTER_KEY, type = NwDataFieldType.TEXT)
    private String nameTitlesAfter;
    /**
     * Field for format key/value used.
     */
    @NwDataField(key = FORMAT_KEY_VALUE_KEY, type = NwDataFieldType.TEXT)
    private String formatKeyValue;
    /**
     * Field for format used to format key/value.
     */
    @NwDataField(key = FORMAT_USED_KEY, type = NwDataFieldType.TEXT)
    private String formatUsed;

    /**
     * Gets the value of the <tt>name</tt> param.
     *
     * @return the value of name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets a new value for the <tt>name</tt> param.
     *
     * @param name param value to set
     */
    public NameObject setName(final String name) {
        // Returning this lets calls chain, e.g. new NameObject().setName("A").setNamePrefix("B")
        // yields one object with both fields set.
        this.name = name;
        return this;
    }

    /**
     * Gets the value of the <tt>nameNameInverted</tt> param.
     *
     * @return the value of nameNameInverted
     */
    public String getNameNameInverted() {
        return nameNameInverted;
    }

    /**
     * Sets a new value for the <tt>nameNameInverted</tt> param.
     *
     * @param nameNameInverted param value to set
     */
    public NameObject setNameNameInverted(final String nameNameInverted) {
        this.nameNameInverted = nameNameInverted;
        return this;
    }

    /**
     * Gets the value of the <tt>nameName</tt> param.
     *
     * @return the value of nameName
     */
    public String getNameName() {
        return nameName;
    }

    /**
     * Sets a new value for the <tt>nameName</tt> param.
     *
     * @param nameName param value to set
     */
    public NameObject setNameName(final String nameName) {
        this.nameName = nameName;
        return this;
    }

    /**
     * Gets the value of the <tt>nameNamesAfter</tt> param.
     *
     * @return the value of nameNamesAfter
     */
    public String getNameNamesAfter() {
        return nameNamesAfter;
    }

    /**
     * Sets a new value for the <tt>nameNamesAfter</tt> param.
     *
     * @param nameNamesAfter param value to set
     */
    public NameObject setNameNamesAfter(final String nameNamesAfter) {
        this.nameNamesAfter = nameNamesAfter;
        return this;
    }

    /**
     * Gets the value of the <tt>nameNamesBefore</tt> param.
     *
     * @return the value of nameNamesBefore
     */
    public String getNameNamesBefore() {
        return nameNamesBefore;
    }

    /**
     * Sets a new value for the <tt>nameNamesBefore</tt> param.
     *
     * @param nameNamesBefore param value to set
     */
    public NameObject setNameNamesBefore(final String nameNamesBefore) {
        this.nameNamesBefore = nameNamesBefore;
        return this;
    }

    /**
     * Gets the value of the <tt>namePrefix</tt> param.
     *
     * @return the value of namePrefix
     */
    public String getNamePrefix() {
        return namePrefix;
    }

    /**
     * Sets a new value for the <tt>namePrefix</tt> param.
     *
     * @param namePrefix param value to set
     */
    public NameObject setNamePrefix(final String namePrefix) {
        this.namePrefix = namePrefix;
        return this;
    }

    /**
     * Gets the value of the <tt>nameQualificationsHonorsAfter</tt> param.
     *
     * @return the value of nameQualificationsHonorsAfter
     */
    public String getNameQualificationsHonorsAfter() {
        return nameQualificationsHonorsAfter;
    }

    /**
     * Sets a new value for the <tt>nameQualificationsHonorsAfter</tt> param.
     *
     * @param nameQualificationsHonorsAfter param value to set
     */
    public NameObject setNameQualificationsHonorsAfter(final String nameQualificationsHonorsAfter) {
        this.nameQualificationsHonorsAfter = nameQualificationsHonorsAfter;
        return this;
    }

    /**
     * Gets the value of the <tt>nameSuffix</tt> param.
     *
     * @return the value of nameSuffix
     */
    public String getNameSuffix() {
        return nameSuffix;
    }

    /**
     * Sets a new value for the <tt>nameSuffix</tt> param.
     *
     * @param nameSuffix param value to set
     */
    public NameObject setNameSuffix(final String nameSuffix) {
        this.nameSuffix = nameSuffix;
        return this;
    }

    /**
     * Gets the value of the <tt>nameTitleBefore</tt> param.
     *
     * @return the value of nameTitleBefore
     */
    public String getNameTitleBefore() {
        return nameTitleBefore;
    }

    /**
     * Sets a new value for the <tt>nameTitleBefore</tt> param.
     *
     * @param nameTitleBefore param value to set
     */
    public NameObject setNameTitleBefore(final String nameTitleBefore) {
        this.nameTitleBefore = nameTitleBefore;
        return this;
    }

    /**
     * Gets the value of the <tt>nameTitlesAfter</tt> param.
     *
     * @return the value of nameTitlesAfter
     */
    public String getNameTitlesAfter() {
        return nameTitlesAfter;
    }

    /**
     * Sets a new value for the <tt>nameTitlesAfter</tt> param.
     *
     * @param nameTitlesAfter param value to set
     */
    public NameObject setNameTitlesAfter(final String nameTitlesAfter) {
        this.nameTitlesAfter = nameTitlesAfter;
        return this;
    }

    /**
     * Gets the value of the <tt>formatKeyValue</tt> param.
     *
     * @return the value of formatKeyValue
     */
    public String getFormatKeyValue() {
        return formatKeyValue;
    }

    /**
     * Sets a new value for the <tt>formatKeyValue</tt> param.
     *
     * @param formatKeyValue param value to set
     */
    public NameObject setFormatKeyValue(final String formatKeyValue) {
        this.formatKeyValue = formatKeyValue;
        return this;
    }

    /**
     * Gets the value of the <tt>formatUsed</tt> param.
     *
     * @return the value of formatUsed
     */
    public String getFormatUsed() {
        return formatUsed;
    }

    /**
     * Sets a new value for the <tt>formatUsed</tt> param.
     *
     * @param formatUsed param value to set
     */
    public NameObject setFormatUsed(final String formatUsed) {
        this.formatUsed = formatUsed;
        return this;
    }

    /**
     * Retrieves the field value indicated by the supplied param name.
     *
     * @param nameField variable indicating which field to return
     *
     * @return the indicated field value
     */
    public String getNameField(@NonNull final String nameField) {
        // The NonNull annotation is checked only by static tools, not at run time. A null argument
        // still reaches the String switch, which throws NullPointerException.
        switch (nameField) {
            // NAME_KEY ("NameKeyNames") maps to the name field, while NAME_NAME_KEY ("NameName")
            // maps to nameName. These are two separate fields, and swapping their cases would
            // return the wrong value without any error.
            case NAME_KEY: {
                return getName();
            }
            case NAME_INVERTED_KEY: {
                return getNameNameInverted();
            }
            case NAME_NAME_KEY: {
                return getNameName();
            }
            case NAME_NAME_AFTER_KEY: {
                return getNameNamesAfter();
            }
            case NAME_NAME_BEFORE_KEY: {
                return getNameNamesBefore();
            }
            case NAME_PREFIX_KEY: {
                return getNamePrefix();
            }
            case NAME_QUALIFICATION_HONORS_AFTER_KEY: {
                return getNameQualificationsHonorsAfter();
            }
            case NAME_SUFFIX_KEY: {
                return getNameSuffix();
            }
            case NAME_TITLE_BEFORE_KEY: {
                return getNameTitleBefore();
            }
            case NAME_TITLE_AFTER_KEY: {
                return getNameTitlesAfter();
            }
            case FORMAT_KEY_VALUE_KEY: {
                return getFormatKeyValue();
            }
            case FORMAT_USED_KEY: {
                return getFormatUsed();
            }
            default:
                // Any string other than the twelve key constants is rejected with
                // INVALID_COMPOSITE_FIELD and the value passed in. Matching is exact and
                // case-sensitive.
                throw new CompositeObjectException(CompositeObjectException.ErrorCode.INVALID_COMPOSITE_FIELD, nameField);
        }
    }

    public Document toDoc() {
        try {
            return NwDataUtils.objectToDocument(this);
        } catch (NwSysDataUtilsException e) {
            throw new NwSysDataUtilsRuntimeException(e);
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {return true;}
        // Comparing getClass() instead of using instanceof gives the same result here because the
        // class is final, so no subclass instance can reach this check.
        if (o == null || getClass() != o.getClass()) {return false;}
        final NameObject that = ((NameObject) o);
        // All twelve fields take part, and null equals only null. A field added to the class must
        // be added both here and in hashCode, or two equal objects could produce different hash
        // codes.
        return Objects.equals(name, that.name) &&
               Objects.equals(nameNameInverted, that.nameNameInverted) &&
               Objects.equals(nameName, that.nameName) &&
               Objects.equals(nameNamesAfter, that.nameNamesAfter) &&
               Objects.equals(nameNamesBefore, that.nameNamesBefore) &&
               Objects.equals(namePrefix, that.namePrefix) &&
               Objects.equals(nameQualificationsHonorsAfter, that.nameQualificationsHonorsAfter) &&
               Objects.equals(nameSuffix, that.nameSuffix) &&
               Objects.equals(nameTitleBefore, that.nameTitleBefore) &&
               Objects.equals(nameTitlesAfter, that.nameTitlesAfter) &&
               Objects.equals(formatKeyValue, that.formatKeyValue) &&
               Objects.equals(formatUsed, that.formatUsed);
    }

    /**
     * Hashes the same twelve fields that equals compares, which keeps equal objects at equal hash
     * codes. Every setter changes one of these fields, so changing a NameObject after it is placed
     * in a HashSet or used as a HashMap key leaves it in the wrong bucket, and lookups for it then
     * fail.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, nameNameInverted, nameName, nameNamesAfter, nameNamesBefore, namePrefix,
                            nameQualificationsHonorsAfter, nameSuffix, nameTitleBefore, nameTitlesAfter,
                            formatKeyValue, formatUsed);
    }
}
