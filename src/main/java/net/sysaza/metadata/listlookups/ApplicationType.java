/*
 * Names the application types and maps each display label back to its constant. getEnum looks up
 * the exact label, so "Back" gives BACKGROUND, while "BACKGROUND" or null gives null.
 */
package net.sysaza.metadata.listlookups;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.sysaza.utilities.data.NwDataEnumValueOf;

import org.checkerframework.checker.nullness.qual.Nullable;

public enum ApplicationType {

    STANDARD("Standard"),
    TREE("Tree"),
    ADVANCED_LIST("Multi-Record Detail"),
    HEADER_DETAIL("Header/Detail"),
    MODULE_SETTINGS("Settings"),
    RELATIONSHIP("Relationship"),
    REPORT("Report"),
    LIST_ONLY("List Only"),
    BACKGROUND("Back"),
    COMPOSITE("Composite"),
    DATA_TABLE_VIEW("Data Table View"),
    CUBE("Cube");

    private final String appType;

    ApplicationType(String appType) {
        this.appType = appType;
    }

    public String getValue() {
        return appType;
    }

    private final static Map<String, ApplicationType> ENUM_MAP;

    static {
        // The merge function keeps the later constant if two labels ever matched; the labels are
        // all distinct now.
        ENUM_MAP = Collections.unmodifiableMap(
                Arrays.stream(ApplicationType.values())
                        .collect(Collectors.toMap(instance -> instance.appType, instance -> instance, (a, b) -> b,
                                ConcurrentHashMap::new)));
    }

    @NwDataEnumValueOf
    public static @Nullable ApplicationType getEnum(String name) {
        // The null check comes first because the backing ConcurrentHashMap throws on a null key,
        // even for containsKey.
        if ((name != null) && ENUM_MAP.containsKey(name)) {
            return ENUM_MAP.get(name);
        }
        return null;
    }

}
