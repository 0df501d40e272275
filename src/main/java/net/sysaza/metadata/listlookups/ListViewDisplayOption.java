/*
 * Display options for a list view, each with a label. EXCLUDED is an exception, because its label
 * is "Hidden" rather than a form of its name.
 */
package net.sysaza.metadata.listlookups;

public enum ListViewDisplayOption {

    PRIMARY("Primary"),
    PRIMARY_TREE("PrimaryTree"),
    EXPANSION("Expansion"),
    AVAILABLE("Available"),
    AVAILABLE_HIDDEN("AvailableHidden"),
    EXCLUDED("Hidden");

    private String value;

    ListViewDisplayOption(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
