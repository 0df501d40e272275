/*
 * Names the data item types, each with a list-lookup label that defaults to its constant name. The
 * type can be recovered from that label. Three fixed groups classify the types as text, number or
 * document.
 */
package net.sysaza.metadata.listlookups;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sysaza.utilities.data.NwDataEnumValueOf;

public enum DataItemType {

    Address,
    Binary,
    Calendar,
    Color,
    Currency,
    /**
     * Constants with an explicit argument get a label that differs from their name, for example
     * "Schema Lookup" for TableLookup.
     */
    DataItemGroup("SchemaInLine"),
    Date,
    DateTime,
    Email,
    Expression,
    Id,
    Label,
    Link,
    Message,
    Name,
    Number,
    Object,
    Phone,
    Picture,
    Skip("skip"),
    Subtable("SchemaList"),
    TableLookup("Schema Lookup"),
    Text,
    TextArea,
    TextEditor,
    Time,
    TrueFalse,
    ZnwWorkflowInstance("znwWorkflowInstance"),
    TranslatableText,
    TranslatableTextEditor,
    TranslatableTextArea;

    private String listLookupValue;

    /**
     * Used by constants listed without arguments, so for those the label equals name(), for
     * example "Text".
     */
    DataItemType() {
        this.listLookupValue = this.name();
    }

    DataItemType(String listLookupValue) {
        this.listLookupValue = listLookupValue;
    }

    private final static Map<String, DataItemType> ENUM_MAP;
    private final static List<DataItemType> TEXT_DATAITEM_TYPES;
    private final static List<DataItemType> NUMBER_DATAITEM_TYPES;
    private final static List<DataItemType> DOCUMENT_DATAITEM_TYPES;
    static {
        // Date, DateTime and TableLookup count as text here, while Time is grouped with Number
        // below.
        TEXT_DATAITEM_TYPES = Collections.unmodifiableList(
                Arrays.asList(Text, Label, TextArea, TextEditor,
                              Email, Link, Phone, Color,
                              Date, DateTime, Id, TableLookup,
                              Calendar, Binary, Message, Picture)
        );
        NUMBER_DATAITEM_TYPES =
                Collections.unmodifiableList(Arrays.asList(Time, Number));
        DOCUMENT_DATAITEM_TYPES =
                Collections.unmodifiableList(
                        Arrays.asList(Address, Name, Currency,
                                      Object, ZnwWorkflowInstance)
                );

        // This static block runs after all constants exist, so values() is complete. Keys are
        // labels, so getEnum("SchemaList") gives Subtable and getEnum("Subtable") gives null.
        Map<String, DataItemType> map = new ConcurrentHashMap<>();
        for (DataItemType instance : DataItemType.values()) {
            map.put(instance.listLookupValue, instance);
        }
        ENUM_MAP = Collections.unmodifiableMap(map);
    }

    @NwDataEnumValueOf
    public static DataItemType getEnum(String name) {
        return ENUM_MAP.get(name);
    }

    public String getValue() {
        return listLookupValue;
    }

    /**
     * Returns the label, not the constant name, so Skip prints as "skip".
     */
    public String toString() {
        return getValue();
    }

    /**
     * DataItemGroup, Expression, Skip, Subtable, TrueFalse and the three Translatable types belong
     * to none of the three groups, so isText, isNumber and isDocument all return false for them.
     */
    public boolean isText(){
        return TEXT_DATAITEM_TYPES.contains(this);
    }

    public boolean isNumber(){
        return NUMBER_DATAITEM_TYPES.contains(this);
    }

    public boolean isDocument(){
        return DOCUMENT_DATAITEM_TYPES.contains(this);
    }
}
