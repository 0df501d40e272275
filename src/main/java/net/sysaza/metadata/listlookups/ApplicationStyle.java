package net.sysaza.metadata.listlookups;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public enum ApplicationStyle {

    STANDARD("Standard"),
    MINI_APP("Mini App"),
    TREE("Tree"),
    TREE_RELATIONSHIP("Tree-Relationship"),
    PIVOT_TABLE("Pivot Table"),
    HEADER("Header"),
    DETAIL("Detail"),
    CARD("Card"),
    GROUPED_DETAIL("Grouped Detail");

    private final String value;

    /**
     * toUnmodifiableMap throws at class load if two constants share a value, so values must stay
     * unique.
     */
    private static final Map<String, ApplicationStyle> ENUMS = Stream.of(ApplicationStyle.values())
            .filter(e -> StringUtils.isNotEmpty(e.getValue())) // the collector NPEs on null keys
            .collect(Collectors.toUnmodifiableMap(ApplicationStyle::getValue, eType -> eType));

    ApplicationStyle(String value) {
        this.value = value;
    }

    /**
     * Never returns null. Matching is exact and case-sensitive, so both null and "tree" yield
     * STANDARD.
     */
    public static ApplicationStyle fromString(String value) {
        if (value == null) {
            // STANDARD is provided if no style specified and also prevents nulls when style
            // has not been specified
            return STANDARD;
        }
        return ENUMS.getOrDefault(value, STANDARD);
    }

    public String getValue() {
        return value;
    }
}
