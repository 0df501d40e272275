/*
 * Holds the registry of MetadataObjectDescription implementations, found through ServiceLoader at
 * class initialization and keyed by the type class each describes. Description lookups fall back
 * to a class's base metadata class and store the match under the requested class, so later lookups
 * hit directly. The other helpers compare objects by base class, name, lifecycle and tenant
 * stripe. They also build sparse keys from those three values and report which classes are
 * metadata types.
 */
package net.sysaza.metadata.framework;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.stream.Collectors;

import net.sysaza.utilities.NwServerLogger;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

final class MetadataFrameworkUtils {

    private MetadataFrameworkUtils() {
    }

    /**
     * Compares two metadata objects for the same base class, name, life cycle and tenant stripe.
     *
     * @param metadataObjectA first metadata object
     * @param metadataObjectB second metadata object
     * @param <T>    metadata object type (The type parameter is needed so callers can pass objects of derived types
     *               and avoid unnecessary casting)
     * @return <b>true</b> when both metadata objects are null or have the same base class, name, life cycle and
     *         tenant stripe, otherwise <b>false</b>
     */
    static <T extends MetadataObject> boolean isSameLocationAndName(@Nullable final T metadataObjectA,
                                                                    @Nullable final T metadataObjectB) {
        if (metadataObjectA == null && metadataObjectB == null) {
            return true;
        }
        if (metadataObjectA == null || metadataObjectB == null) {
            return false;
        }
        // Derived classes of the same base count as the same type; name, lifecycle and tenant
        // stripe must then all be equal as well.
        return sameBaseClass(metadataObjectA.getClass(), metadataObjectB.getClass()) &&
                metadataObjectA.getName().equals(metadataObjectB.getName()) &&
                metadataObjectA.getLifecycle().equals(metadataObjectB.getLifecycle()) &&
                metadataObjectA.getTenantStripe().equals(metadataObjectB.getTenantStripe());
    }

    private static <T extends MetadataObject, U extends MetadataObject> boolean sameBaseClass(
            @NonNull final Class<T> classA, @NonNull final Class<U> classB) {
        final Class<T> baseClass = BaseMetadataObjectLoader.getBaseMetadataObject(classA);
        final Class<U> baseClass2 = BaseMetadataObjectLoader.getBaseMetadataObject(classB);
        return baseClass.equals(baseClass2);
    }


    /**
     * Built once at class initialization, logging each implementation. If two implementations
     * report the same type class, toConcurrentMap throws IllegalStateException and the class fails
     * to initialize. The concurrent map lets several threads make the lazy additions in
     * getMetadataObjectDescription.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final Map<Class, MetadataObjectDescription> METADATA_TYPE_DESCRIPTION_MAP =
            ServiceLoader.load(MetadataObjectDescription.class)
                    .stream()
                    .map(ServiceLoader.Provider::get)
                    .peek(implementation -> NwServerLogger.info(() ->
                            "Registering " + MetadataObjectDescription.class.getName()
                            + " implementation "
                            + implementation.getClass().getName()))
                    .collect(Collectors.toConcurrentMap(
                            MetadataObjectDescription::getTypeClass, implementation -> implementation));


    @SuppressWarnings("unchecked")
    static <T extends MetadataObject, U extends MetadataObject> @NonNull MetadataObjectDescription<U>
    getMetadataObjectDescription(@NonNull final Class<T> clazz) {
        Objects.requireNonNull(clazz,
                "The Metadata Object class can't be null when getting the Metadata Object Description");

        // Example: with a description registered for base B, a first lookup for derived D misses
        // here, finds B's description below and stores it under D. The next lookup for D then
        // returns at this line.
        MetadataObjectDescription<U> metadataObjectDescription = METADATA_TYPE_DESCRIPTION_MAP.get(clazz);
        if (metadataObjectDescription != null) {
            return metadataObjectDescription;
        }

        final Class<T> baseClass = BaseMetadataObjectLoader.getBaseMetadataObject(clazz);

        metadataObjectDescription = METADATA_TYPE_DESCRIPTION_MAP.get(baseClass);
        if (metadataObjectDescription != null) {
            // Concurrent callers may both reach this put, but each stores the same description, so
            // either write leaves the same entry.
            METADATA_TYPE_DESCRIPTION_MAP.put(clazz, metadataObjectDescription);
            return metadataObjectDescription;
        }

        // Reached when neither the class nor its base class has a registered description.
        throw new NwMetadataServiceRuntimeException(
                NwMetadataServiceRuntimeException.ErrorCode.MISSING_METADATA_TYPE_DESCRIPTION, clazz.getName());
    }

    /**
     * Built from the same three values that isSameLocationAndName compares after the base class.
     */
    static <T extends MetadataObject> @NonNull MetadataSparseKey getMetadataSparseKey(
            @NonNull final T metadataObject) {
        return new MetadataSparseKey(metadataObject.getName(),
                metadataObject.getLifecycle(),
                metadataObject.getTenantStripe());
    }

    static @NonNull Set<Class<? extends MetadataObject>> getMetadataObjectTypes() {
        final Set<Class<? extends MetadataObject>> result = new HashSet<>();
        // Reads the values' type classes, not the keys, so derived classes added by
        // getMetadataObjectDescription do not appear. The set is a snapshot wrapped as read-only.
        METADATA_TYPE_DESCRIPTION_MAP.values().forEach(type -> result.add(type.getTypeClass()));
        return Collections.unmodifiableSet(result);
    }

    static boolean isMetadataObjectType(final Class<?> type) {
        // Checks the keys, so a derived class counts only after getMetadataObjectDescription has
        // been called for it.
        return METADATA_TYPE_DESCRIPTION_MAP.containsKey(type);
    }

}
