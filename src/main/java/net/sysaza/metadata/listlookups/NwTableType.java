/*
 * Table types, each with a label and a fixed membership in three groups: persisted, valid for
 * applications and valid for CDAs. getEnum maps a label back to its constant, and the instance
 * methods test the group membership.
 */
package net.sysaza.metadata.listlookups;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.sysaza.utilities.data.NwDataEnumValueOf;

import org.checkerframework.checker.nullness.qual.Nullable;

public enum NwTableType {

    Component,
    Detail,
    Header,
    /**
     * The only constant whose label differs from its name, so getEnum("HeaderDetail") returns null
     * and "Header/Detail" is required.
     */
    HeaderDetail("Header/Detail"),
    Join,
    LogicBlock,
    Main,
    Settings,
    Sub,
    View;

    private final String tableType;

    NwTableType() {
        this.tableType = this.name();
    }

    NwTableType(String tableType) {
        this.tableType = tableType;
    }

    private final static Map<String, NwTableType> ENUM_MAP;
    private final static List<NwTableType> PERSISTED_TABLE_TYPES;
    private final static List<NwTableType> TABLES_VALID_FOR_APPLICATIONS;
    private final static Set<NwTableType> TABLES_VALID_FOR_CDAS;

    static {
        // Persisted is a subset of the application list. HeaderDetail and Join are valid for
        // applications without being persisted, Sub is valid only for CDAs, and Component and View
        // belong to no group.
        PERSISTED_TABLE_TYPES = List.of(Detail, Header, LogicBlock, Main, Settings);
        TABLES_VALID_FOR_APPLICATIONS = List.of(Detail, Header, HeaderDetail, Join, LogicBlock, Main, Settings);
        TABLES_VALID_FOR_CDAS = EnumSet.of(Detail, Header, Main, Sub);
        Map<String, NwTableType> map = Arrays.stream(NwTableType.values())
                .collect(Collectors.toMap(instance -> instance.tableType, instance -> instance, (a, b) -> b,
                        ConcurrentHashMap::new));
        ENUM_MAP = Collections.unmodifiableMap(map);
    }

    @NwDataEnumValueOf
    public static @Nullable NwTableType getEnum(String name) {
        // The null check is needed because the ConcurrentHashMap behind the map throws on a null
        // key.
        if ((name != null) && (ENUM_MAP.containsKey(name)))
            return ENUM_MAP.get(name);

        return null;
    }

    /**
     * Returns a list built with List.of, so callers cannot modify it.
     */
    public static List<NwTableType> getPersistedTypes(){
        return NwTableType.PERSISTED_TABLE_TYPES;
    }

    public boolean isValidForApplicationUse(){
        return TABLES_VALID_FOR_APPLICATIONS.contains(this);
    }

    public boolean isValidForCDAUse(){
        return TABLES_VALID_FOR_CDAS.contains(this);
    }

    public boolean isPersisted(){
        return PERSISTED_TABLE_TYPES.contains(this);
    }

    public String toString() {
        return tableType;
    }
}
