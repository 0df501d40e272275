/*
 * Rule statuses, each paired with the text it is stored as, plus a lookup from that text back to
 * the constant.
 */
package net.sysaza.metadata.tables.referentialintegrity;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.sysaza.utilities.data.NwDataEnumValueFrom;
import net.sysaza.utilities.data.NwDataEnumValueOf;

import org.apache.commons.lang3.StringUtils;

public enum ReferentialIntegrityStatus {
  DEFAULT("Default"),
  INELIGIBLE("Ineligible"),
  OFF("Off"),
  ENFORCED("Enforced"),
  NONE("");

  private final String value;

  ReferentialIntegrityStatus(String value) {
    this.value = value;
  }

  @NwDataEnumValueFrom
  public String getValue() {
    return value;
  }

  private static final Map<String, ReferentialIntegrityStatus> ENUMS = Stream.of(ReferentialIntegrityStatus
      .values()).collect(Collectors.toUnmodifiableMap(ReferentialIntegrityStatus::getValue, type -> type));

  @NwDataEnumValueOf
  public static ReferentialIntegrityStatus get(String value) {
    // Handles null before the map lookup, since an unmodifiable map rejects null keys; get(null)
    // and get("") both return NONE.
    if (StringUtils.isEmpty(value)) return NONE;
    // Case-sensitive: get("Enforced") gives ENFORCED, but get("enforced") falls back to NONE.
    return ENUMS.getOrDefault(value, NONE);
  }
}
