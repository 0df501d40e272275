package net.sysaza.metadata.tables.referentialintegrity;

import java.util.ArrayList;
import java.util.List;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;

/**
 * TABLE_NAME below holds the same string as this annotation's table, so the two must change
 * together.
 */
@NwDataEnabled(table = "ReferentialIntegrity")
public class ReferentialIntegrity extends NwGenericObject {

    public ReferentialIntegrity() {

    }

    // TABLE NAME
    public static final String TABLE_NAME = "ReferentialIntegrity";


    // BASE FIELDS
    public static final String BASE_TABLE = "RefBaseTable";
    /**
     * Stored column names differ from the Java field names, for example baseTable is stored as
     * RefBaseTable, so queries must use these constants.
     */
    @NwDataField(key = BASE_TABLE, type = NwDataFieldType.TEXT)
    private String baseTable;
    public ReferentialIntegrity setBaseTable(String baseTable) {this.baseTable = baseTable; return this;}
    public String getBaseTable() {return baseTable;}


    // FOREIGN FIELDS
    public static final String FOREIGN_TABLE = "RefForeignTable";
    @NwDataField(key = FOREIGN_TABLE, type = NwDataFieldType.TEXT)
    private String foreignTable;
    public ReferentialIntegrity setForeignTable(String foreignTable) {this.foreignTable = foreignTable; return this;}
    public String getForeignTable() {return foreignTable;}


    // LOOKUPS
    public static final String LOOKUP_NAME = "RefDataItem";
    /**
     * Stored under RefDataItem, so searches on this value use LOOKUP_NAME rather than the Java
     * name.
     */
    @NwDataField(key = LOOKUP_NAME, type = NwDataFieldType.TEXT)
    private String lookup;
    public ReferentialIntegrity setLookup(String lookup) {this.lookup = lookup; return this;}
    public String getLookup() {return lookup;}


    // STATUS
    public static final String REF_STATUS = "RefStatus";
    /**
     * The field is an enum declared as TEXT. It starts as NONE, and ReferentialIntegrityStatus.get
     * also returns NONE for empty or unrecognised text.
     */
    @NwDataField(key = REF_STATUS, type = NwDataFieldType.TEXT)
    private ReferentialIntegrityStatus status = ReferentialIntegrityStatus.NONE;
    public ReferentialIntegrity setStatus(ReferentialIntegrityStatus status) {this.status = status; return this;}
    public ReferentialIntegrityStatus getStatus() {return status;}


    // FAMILY, MODULE AND SCHEMA TYPE
    public static final String BASE_FAMILY = "RefBaseFamily";
    @NwDataField(key = BASE_FAMILY, type = NwDataFieldType.TEXT)
    private String baseFamily;
    public ReferentialIntegrity setBaseFamily(String baseFamily) {this.baseFamily = baseFamily; return this;}
    public String getBaseFamily() {return baseFamily;}

    public static final String BASE_MODULE = "RefBaseProductModule";
    @NwDataField(key = BASE_MODULE, type = NwDataFieldType.TEXT)
    private String baseModule;
    public ReferentialIntegrity setBaseModule(String baseModule) {this.baseModule = baseModule; return this;}
    public String getBaseModule() {return baseModule;}

    public static final String FOREIGN_FAMILY = "RefForeignFamily";
    @NwDataField(key = FOREIGN_FAMILY, type = NwDataFieldType.TEXT)
    private String foreignFamily;
    public ReferentialIntegrity setForeignFamily(String foreignFamily) {this.foreignFamily = foreignFamily; return this;}
    public String getForeignFamily() {return foreignFamily;}

    public static final String FOREIGN_MODULE = "RefForeignProductModule";
    @NwDataField(key = FOREIGN_MODULE, type = NwDataFieldType.TEXT)
    private String foreignModule;
    public ReferentialIntegrity setForeignModule(String foreignModule) {this.foreignModule = foreignModule; return this;}
    public String getForeignModule() {return foreignModule;}

    public static final String SCHEMA_TYPE = "TableSchemaType";
    @NwDataField(key = SCHEMA_TYPE, type = NwDataFieldType.TEXT)
    private String schemaType;
    public ReferentialIntegrity setSchemaType(String schemaType) {this.schemaType = schemaType; return this;}
    public String getSchemaType() {return schemaType;}


    // FIELD MAPPINGS TABLE
    public static final String FIELD_MAPPINGS = "RefIntegrityFieldMappings";
    /**
     * transient keeps this list out of Java's built-in serialization; it is still annotated for
     * NwDataUtils as a SUBTABLE of RefIntegrityFieldMappings rows.
     */
    @NwDataField(key = FIELD_MAPPINGS, type = NwDataFieldType.SUBTABLE)
    private transient List<RefIntegrityFieldMappings> fieldMappings = new ArrayList<>();
    /**
     * Keeps the caller's list itself rather than a copy, so it must be non-null and modifiable,
     * because addFieldMappings appends to it.
     */
    public ReferentialIntegrity setFieldMappings(List<RefIntegrityFieldMappings> fieldMappings) {this.fieldMappings = fieldMappings; return this;}
    /**
     * Appends to the current list, which starts empty; two calls on a new rule give
     * getFieldMappings().size() of 2.
     */
    public ReferentialIntegrity addFieldMappings(RefIntegrityFieldMappings fieldMapping) {this.fieldMappings.add(fieldMapping); return this;}
    public List<RefIntegrityFieldMappings> getFieldMappings() {return fieldMappings;}


    // NOTES
    public static final String REF_NOTES = "RefIntegrityNotes";
    @NwDataField(key = REF_NOTES, type = NwDataFieldType.TEXT)
    private String notes;
    public ReferentialIntegrity setNotes(String notes) {this.notes = notes; return this;}
    public String getNotes() {return notes;}


    // USER DEFINED
    public static final String USER_DEFINED = "RefIntegrityUserDefined";
    /**
     * Boolean object rather than primitive: it defaults to false, but the setter accepts null, so
     * unboxing getUserDefined needs a null check.
     */
    @NwDataField(key = USER_DEFINED, type = NwDataFieldType.TRUEFALSE)
    private Boolean userDefined = false;
    public ReferentialIntegrity setUserDefined(Boolean userDefined) {this.userDefined = userDefined; return this;}
    public Boolean getUserDefined() {return userDefined;}


    // TEXT LOOKUP
    public static final String TEXT_LOOKUP = "RefIntegrityTextLookup";
    @NwDataField(key = TEXT_LOOKUP, type = NwDataFieldType.TRUEFALSE)
    private Boolean textLookup = false;
    public ReferentialIntegrity setTextLookup(Boolean textLookup) {this.textLookup = textLookup; return this;}
    public Boolean getTextLookup() {return textLookup;}



    // deserialisation
    public static ReferentialIntegrity fromDoc(Document doc) throws NwException {
        // Builds a rule from a stored Document by delegating to NwDataUtils; any NwException
        // propagates to the caller.
        return NwDataUtils.documentToObject(ReferentialIntegrity.class, doc);
    }

    // serialisation

    public Document toDoc() throws NwException {
        // Inverse of fromDoc, converting this instance's current field values, so call it after
        // all setters.
        return NwDataUtils.objectToDocument(this);
    }
}
