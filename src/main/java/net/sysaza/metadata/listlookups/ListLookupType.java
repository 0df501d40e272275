/*
 * A list lookup type whose Empty constant maps to and from an empty string. A null or "" input
 * gives Empty, and any other string must match a constant name exactly.
 */
package net.sysaza.metadata.listlookups;

import net.sysaza.utilities.data.NwDataEnumValueFrom;
import net.sysaza.utilities.data.NwDataEnumValueOf;

import org.apache.commons.lang3.StringUtils;

public enum ListLookupType {

    Single,
    Multiple,
    Empty;

    @NwDataEnumValueFrom
    public String getEnum(){
        return this == Empty ? "" : this.toString();
    }

    @NwDataEnumValueOf
    public static ListLookupType convertEnum(String enumValue) {
        // valueOf throws IllegalArgumentException for any unknown non-empty string, such as
        // "single".
        return StringUtils.isEmpty(enumValue) ? Empty : ListLookupType.valueOf(enumValue);
    }
}
