/*
 * Lists the generation states, each with a display label; GEN_STATUS_FIELD is the key under which
 * the status is kept.
 */
package net.sysaza.metadata.listlookups;

public enum GenerationStatus {
    DISABLED("Disabled"),
    ACTIVE("Active"),
    PENDING("Pending"),
    BUILDING("Building");

    public static final String GEN_STATUS_FIELD = "GenerationStatus";

    private String value;

    GenerationStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
