/*
 * Holds the parts of a postal address as strings and lets callers read any part by a string key.
 * Each field is bound to one of the key constants through its NwDataField annotation. Lombok
 * generates the getters and setters. getAddressField maps the same constants back to those
 * getters. A new field therefore needs three things kept in step: a constant, an annotation using
 * it, and a case in the switch.
 */
package net.sysaza.metadata.dataitemtypes;

import lombok.Getter;
import lombok.Setter;

import net.sysaza.exceptions.CompositeObjectException;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * Lombok generates one getter and one setter per field, named from the field name. That is how
 * getAddressField can call getCountryISONumeric and getCountryISOAlpha3 with their capitalised
 * ISO.
 */
@Getter
@Setter
@NwDataEnabled
public class AddressObject {
    /**
     * These keys serve both as annotation values and as switch case labels, so they must stay
     * compile-time constant strings. They must also differ from one another, because duplicate
     * case labels will not compile.
     */
    public static final String CITY_KEY = "AddressCity";
    public static final String COUNTRY_KEY = "AddressCountry";
    public static final String FULL_KEY = "AddressFull";
    public static final String GOVERNING_DISTRICT_KEY = "AddressGoverningDistrict";
    public static final String LINE_ALTERNATE_KEY = "AddressLineAlternate";
    public static final String LINE1_KEY = "AddressLine1";
    public static final String LINE2_KEY = "AddressLine2";
    public static final String LINE3_KEY = "AddressLine3";
    public static final String MAJOR_MUNICIPALITY_KEY = "AddressMajorMunicipality";
    public static final String MINOR_MUNICIPALITY_KEY = "AddressMinorMunicipality";
    public static final String MULTI_LINE_KEY = "AddressMultiLine";
    public static final String PREMISE_TYPE_KEY = "AddressPremiseType";
    public static final String PREMISE_IDENTIFIER_KEY = "AddressPremiseIdentifier";
    public static final String POSTAL_CODE_KEY = "AddressPostalCode";
    public static final String STATE_KEY = "AddressState";
    public static final String STREET_DIRECTION_KEY = "AddressStreetDirection";
    public static final String STREET_NAME_KEY = "AddressStreetName";
    public static final String STREET_NUMBER__KEY = "AddressStreetNumber";
    public static final String STREET_TYPE_KEY = "AddressStreetType";
    public static final String POSTAL_CODE_PLUS_FOUR_KEY = "AddressPostalCodePlusFour";
    public static final String COUNTRY_ISO_NUMERIC_KEY = "AddressCountryIsoNumeric";
    public static final String COUNTRY_ISO_ALPHA3_KEY = "AddressCountryIsoAlpha3";
    public static final String LATITUDE_KEY = "AddressLatitude";
    public static final String LONGITUDE_KEY = "AddressLongitude";
    /**
     * The two format keys carry the same string values as the matching constants in NameObject, so
     * both types expose the format data under identical keys.
     */
    public static final String FORMAT_KEY_VALUE_KEY = "FormatKeyValue";
    public static final String FORMAT_USED_KEY = "FormatUsed";

    /**
     * Every field uses NwDataFieldType.TEXT, so each value is held as an unconstrained string. Any
     * field never set stays null.
     */
    @NwDataField(key = CITY_KEY, type = NwDataFieldType.TEXT)
    private String city;
    @NwDataField(key = COUNTRY_KEY, type = NwDataFieldType.TEXT)
    private String country;
    @NwDataField(key = FULL_KEY, type = NwDataFieldType.TEXT)
    private String full;
    @NwDataField(key = GOVERNING_DISTRICT_KEY, type = NwDataFieldType.TEXT)
    private String governingDistrict;
    @NwDataField(key = LINE_ALTERNATE_KEY, type = NwDataFieldType.TEXT)
    private String lineAlternate;
    @NwDataField(key = LINE1_KEY, type = NwDataFieldType.TEXT)
    private String line1;
    @NwDataField(key = LINE2_KEY, type = NwDataFieldType.TEXT)
    private String line2;
    @NwDataField(key = LINE3_KEY, type = NwDataFieldType.TEXT)
    private String line3;
    @NwDataField(key = MAJOR_MUNICIPALITY_KEY, type = NwDataFieldType.TEXT)
    private String majorMunicipality;
    @NwDataField(key = MINOR_MUNICIPALITY_KEY, type = NwDataFieldType.TEXT)
    private String minorMunicipality;
    @NwDataField(key = MULTI_LINE_KEY, type = NwDataFieldType.TEXT)
    private String multiLine;
    @NwDataField(key = PREMISE_TYPE_KEY, type = NwDataFieldType.TEXT)
    private String premiseType;
    @NwDataField(key = PREMISE_IDENTIFIER_KEY, type = NwDataFieldType.TEXT)
    private String premiseIdentifier;
    @NwDataField(key = POSTAL_CODE_KEY, type = NwDataFieldType.TEXT)
    private String postalCode;
    @NwDataField(key = STATE_KEY, type = NwDataFieldType.TEXT)
    private String state;
    @NwDataField(key = STREET_DIRECTION_KEY, type = NwDataFieldType.TEXT)
    private String streetDirection;
    @NwDataField(key = STREET_NAME_KEY, type = NwDataFieldType.TEXT)
    private String streetName;
    @NwDataField(key = STREET_NUMBER__KEY, type = NwDataFieldType.TEXT)
    private String streetNumber;
    @NwDataField(key = STREET_TYPE_KEY, type = NwDataFieldType.TEXT)
    private String streetType;
    @NwDataField(key = POSTAL_CODE_PLUS_FOUR_KEY, type = NwDataFieldType.TEXT)
    private String postalCodePlusFour;
    @NwDataField(key = COUNTRY_ISO_NUMERIC_KEY, type = NwDataFieldType.TEXT)
    private String countryISONumeric;
    @NwDataField(key = COUNTRY_ISO_ALPHA3_KEY, type = NwDataFieldType.TEXT)
    private String countryISOAlpha3;
    /**
     * Latitude and longitude are stored as text too, so nothing here parses them or checks their
     * numeric range.
     */
    @NwDataField(key = LATITUDE_KEY, type = NwDataFieldType.TEXT)
    private String latitude;
    @NwDataField(key = LONGITUDE_KEY, type = NwDataFieldType.TEXT)
    private String longitude;
    @NwDataField(key = FORMAT_KEY_VALUE_KEY, type = NwDataFieldType.TEXT)
    private String formatKeyValue;
    @NwDataField(key = FORMAT_USED_KEY, type = NwDataFieldType.TEXT)
    private String formatUsed;

    /**
     * Resolves a key to its field by an exact, case-sensitive string switch. Each of the 26 key
     * constants has its own case. For example, "AddressCity" returns getCity(), while
     * "addresscity" matches no case and falls to the default. A null key throws
     * NullPointerException when the switch evaluates it, before any case is tried. A field that
     * was never set comes back as null, so callers cannot tell an empty field from a missing one
     * by the result alone.
     */
    public String getAddressField(String key) {
        switch (key) {
            case CITY_KEY: {
                return getCity();
            }
            case COUNTRY_KEY: {
                return getCountry();
            }
            case COUNTRY_ISO_ALPHA3_KEY: {
                return getCountryISOAlpha3();
            }
            case COUNTRY_ISO_NUMERIC_KEY: {
                return getCountryISONumeric();
            }
            case FULL_KEY: {
                return getFull();
            }
            case GOVERNING_DISTRICT_KEY: {
                return getGoverningDistrict();
            }
            case LINE_ALTERNATE_KEY: {
                return getLineAlternate();
            }
            case LINE1_KEY: {
                return getLine1();
            }
            case LINE2_KEY: {
                return getLine2();
            }
            case LINE3_KEY: {
                return getLine3();
            }
            case MAJOR_MUNICIPALITY_KEY: {
                return getMajorMunicipality();
            }
            case MINOR_MUNICIPALITY_KEY: {
                return getMinorMunicipality();
            }
            case MULTI_LINE_KEY: {
                return getMultiLine();
            }
            case PREMISE_TYPE_KEY: {
                return getPremiseType();
            }
            case PREMISE_IDENTIFIER_KEY: {
                return getPremiseIdentifier();
            }
            case POSTAL_CODE_KEY: {
                return getPostalCode();
            }
            case POSTAL_CODE_PLUS_FOUR_KEY: {
                return getPostalCodePlusFour();
            }
            case STATE_KEY: {
                return getState();
            }
            case STREET_DIRECTION_KEY: {
                return getStreetDirection();
            }
            case STREET_NAME_KEY: {
                return getStreetName();
            }
            case STREET_NUMBER__KEY: {
                return getStreetNumber();
            }
            case STREET_TYPE_KEY: {
                return getStreetType();
            }
            case LATITUDE_KEY: {
                return getLatitude();
            }
            case LONGITUDE_KEY: {
                return getLongitude();
            }
            case FORMAT_KEY_VALUE_KEY: {
                return getFormatKeyValue();
            }
            case FORMAT_USED_KEY: {
                return getFormatUsed();
            }
            // Any key outside the constants fails loudly rather than returning null. The exception
            // carries the INVALID_COMPOSITE_FIELD code and the offending key.
            default: throw new CompositeObjectException(CompositeObjectException.ErrorCode.INVALID_COMPOSITE_FIELD, key);
        }
    }
}
