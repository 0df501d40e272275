/*
 * One row of a referential integrity rule's field mappings, pairing a base-table field name with
 * its foreign-table counterpart. Setters return this so a mapping can be built in one chained
 * expression.
 */
package net.sysaza.metadata.tables.referentialintegrity;

import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled(table = "RefIntegrityFieldMappings")
public class RefIntegrityFieldMappings {



    /**
     * No-argument constructor; values are filled in afterwards through the chained setters.
     */
    public RefIntegrityFieldMappings(){

    }

    public static final String BASE_FIELD = "UserDefinedBaseFields";
    @NwDataField(key = BASE_FIELD, type = NwDataFieldType.TEXT)
    private String baseField;
    public RefIntegrityFieldMappings setBaseField(String baseField) {this.baseField = baseField; return this;}
    public String getBaseField() {return baseField;}

    public static final String FOREIGN_FIELD = "UserDefinedForeignFields";
    @NwDataField(key = FOREIGN_FIELD, type = NwDataFieldType.TEXT)
    private String foreignField;
    public RefIntegrityFieldMappings setForeignField(String foreignField) {this.foreignField = foreignField; return this;}
    public String getForeignField() {return foreignField;}

}
