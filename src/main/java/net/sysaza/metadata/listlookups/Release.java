/*
 * Releases identified by a code string. fromValue maps a code to its constant and toString returns
 * the code, so "22.2" and SKOLL convert both ways.
 */
package net.sysaza.metadata.listlookups;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.sysaza.utilities.data.NwDataEnumValueFrom;
import net.sysaza.utilities.data.NwDataEnumValueOf;

public enum Release {
    PROMETHEUS("21.1"),
    RHEA("21.2"),
    SKOLL("22.2");

    private final String code;

    private Release(String code) {
        this.code = code;
    }


    public String getCode() {
        return code;
    }

    /**
     * toUnmodifiableMap throws if two constants share a code, so every code must stay unique.
     */
    private static final Map<String, Release> BY_VALUE =
            Stream.of(values()).collect(Collectors
                    .toUnmodifiableMap(Release::getCode, eType -> eType));

    @NwDataEnumValueOf
    public static Release fromValue(String value) {
        // Both a null and an unknown code give null, so a caller must check the result.
        if (value==null){
            return null;
        }else {
            return BY_VALUE.get(value);
        }
    }

    @Override
    @NwDataEnumValueFrom
    public String toString() {
        return code;
    }

}
