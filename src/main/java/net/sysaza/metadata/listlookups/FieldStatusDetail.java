/*
 * Labels the status of a field: Ok, New or Removed. STATUS_FIELD_NAME gives the key that holds it.
 */
package net.sysaza.metadata.listlookups;

public enum FieldStatusDetail {
    OK("Ok"),
    NEW("New"),
    REMOVED("Removed");

    public static final String STATUS_FIELD_NAME="FieldStatusDetail";

    private String value;

    private FieldStatusDetail(String val) {
        value = val;
    }

    public String getValue() {
        return value;
    }
}
