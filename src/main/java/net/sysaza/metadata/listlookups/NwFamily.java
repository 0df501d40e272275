/*
 * Names the families and gives each one a display label, which toString returns. getEnum looks the
 * label up in a map built once.
 */
package net.sysaza.metadata.listlookups;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.sysaza.utilities.data.NwDataEnumValueOf;

public enum NwFamily {

    AgreementManagement("Agreement Management"),
    AppDevInternal,
    Core,
    Directory("Company Directory"),
    Demo("Demo"),
    Donors,
    Education,
    EdsApps("Ed's Apps"),
    Financials,
    GlobalizationTest,
    Hold,
    Integrations,
    IntegrationTest,
    JobCost("Job Cost"),
    Manufacturing,
    Nextbot,
    NextbotBase,
    NextworldCloud("Nextworld Cloud"),
    OperationsSales("Operations- Sales"),
    Partners,
    Playpen,
    ProjectManagement("Project Management"),
    RealEstate("Real Estate"),
    ReleaseManagement("Release Management"),
    SalesManagement("Sales Management"),
    Students,
    SupplyChainBase("Supply Chain Base"),
    SupplyManagement("Supply Management"),
    Test,
    Training;

    private String family;

    /**
     * Constants listed without arguments use their own name as the label.
     */
    NwFamily() {
        this.family = name();
    }

    NwFamily(String family) {
        this.family = family;
    }

    private final static Map<String, NwFamily> ENUM_MAP;
    static {
        // The map is keyed by label, so getEnum("Job Cost") returns JobCost but getEnum("JobCost")
        // returns null. Later constants would win if two labels were equal.
        Map<String, NwFamily> map = Arrays.stream(NwFamily.values())
                .collect(Collectors.toMap(instance -> instance.family, instance -> instance, (a, b) -> b,
                  ConcurrentHashMap::new));
        ENUM_MAP = Collections.unmodifiableMap(map);
    }

    @NwDataEnumValueOf
    public static NwFamily getEnum(String name) {
        return ENUM_MAP.get(name);
    }

    /**
     * toString gives the label, which differs from name() for constants like EdsApps, so name()
     * and toString are not interchangeable here.
     */
    public String toString() {
        return this.family;
    }
}
