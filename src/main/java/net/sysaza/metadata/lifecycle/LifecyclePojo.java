package net.sysaza.metadata.lifecycle;

import net.sysaza.dataaccess.BdmType;
import net.sysaza.metadata.listlookups.LifecycleType;
import net.sysaza.metadata.listlookups.Release;
import net.sysaza.metadata.listlookups.WorkbenchLifecycleStatus;
import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataUtils;

import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;

/**
 * The unique key is the same constant that serves as the lifecycle field's key, so changing
 * LIFECYCLE_KEY changes both the field key and the table's unique key.
 */
@NwDataEnabled(table = LifecyclePojo.TABLE_NAME, uniqueKey = LifecyclePojo.LIFECYCLE_KEY)
public class LifecyclePojo extends NwGenericObject {
    public static final String TABLE_NAME = "Lifecycles";
    public static final BdmType TABLE_TYPE = BdmType.TENANTCOREADMIN;

    public static final String LIFECYCLE_KEY = "Lifecycle";
    /**
     * Marked required, as are description and lifecycleType; the two booleans, the status and the
     * release are not.
     */
    @NwDataField(key = LIFECYCLE_KEY, required = true, type = NwDataFieldType.TEXT)
    private String lifecycle;

    public LifecyclePojo setLifecycle(String lifecycle) {
        this.lifecycle = lifecycle;
        return this;
    }

    public String getLifecycle() {
        return lifecycle;
    }

    public static final String DESCRIPTION_FIELD = "Description";
    @NwDataField(key = DESCRIPTION_FIELD, required = true, type = NwDataFieldType.TEXT)
    private String description;

    public LifecyclePojo setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public static final String LIFECYCLE_TYPE = "LifecycleType";
    /**
     * Declared as TEXT even though the Java type is the LifecycleType enum; the status and release
     * enum fields are declared the same way.
     */
    @NwDataField(key = LIFECYCLE_TYPE, required = true, type = NwDataFieldType.TEXT)
    private LifecycleType lifecycleType;

    public LifecyclePojo setLifecycleType(LifecycleType lifecycleType) {
        this.lifecycleType = lifecycleType;
        return this;
    }

    public LifecycleType getLifecycleType() {
        return lifecycleType;
    }

    public static final String ALLOW_IN_PLACE = "AllowInPlace";
    /**
     * A primitive with a false default, so a record built without calling this setter carries
     * false rather than null.
     */
    @NwDataField(key = ALLOW_IN_PLACE, type = NwDataFieldType.TRUEFALSE)
    private boolean allowInPlace = false;

    public LifecyclePojo setAllowInPlace(boolean allowInPlace) {
        this.allowInPlace = allowInPlace;
        return this;
    }

    public boolean isAllowInPlace() {
        return allowInPlace;
    }

    public static final String INCLUDE_GEN = "IncludeGen";
    @NwDataField(key = INCLUDE_GEN, type = NwDataFieldType.TRUEFALSE)
    private boolean includeGen = false;

    public LifecyclePojo setIncludeGen(boolean includeGen) {
        this.includeGen = includeGen;
        return this;
    }

    public boolean isIncludeGen() {
        return includeGen;
    }

    public static final String WORKBENCH_LIFECYCLE_STATUS = "WorkbenchLifecycleStatus";
    @NwDataField(key = WORKBENCH_LIFECYCLE_STATUS, type = NwDataFieldType.TEXT)
    private WorkbenchLifecycleStatus lifecycleStatus;

    public LifecyclePojo setLifecycleStatus(WorkbenchLifecycleStatus lifecycleStatus) {
        this.lifecycleStatus = lifecycleStatus;
        return this;
    }
    
    public WorkbenchLifecycleStatus getLifecycleStatus() {
        return lifecycleStatus;
    }

    public static final String WORKBENCH_TARGET_RELEASE = "WorkbenchTargetRelease";
    /**
     * The document key is WorkbenchTargetRelease, while the field and its accessors are named
     * release.
     */
    @NwDataField(key = WORKBENCH_TARGET_RELEASE, type = NwDataFieldType.TEXT)
    private Release release;

    public LifecyclePojo setRelease(Release release) {
        this.release = release;
        return this;
    }
    
    public Release getRelease() {
        return release;
    }

    /**
     * Hands this object to NwDataUtils for the conversion, using the same Unchecked form of the
     * call as fromDoc.
     */
    public Document toDoc() {
        return NwDataUtils.objectToDocumentUnchecked(this);
    }

    /**
     * Creates a new LifecyclePojo from doc through NwDataUtils; the NonNull mark makes the
     * nullness checker reject null arguments.
     */
    public static LifecyclePojo fromDoc(@NonNull Document doc) {
        return NwDataUtils.documentToObjectUnchecked(LifecyclePojo.class, doc);
    }

}
