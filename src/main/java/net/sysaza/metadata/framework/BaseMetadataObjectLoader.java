/*
 * Finds, for a MetadataObject class, the nearest class in its superclass chain whose own
 * NwDataEnabled annotation names both a unique key and a table. The starting class is checked
 * first. The answer is cached per starting class in a concurrent map. MetadataObjectBase relies on
 * this so that subclasses inherit the persistence key and table of the class that declares them.
 */
package net.sysaza.metadata.framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sysaza.utilities.data.NwDataEnabled;

import org.apache.commons.lang3.StringUtils;
import org.checkerframework.checker.nullness.qual.NonNull;

class BaseMetadataObjectLoader
{
  private BaseMetadataObjectLoader() { }

  private static final Map<Class<? extends MetadataObject>, Class<? extends MetadataObject>> BASE_METADATA_OBJECT_MAP = new ConcurrentHashMap<>();

  static <T extends MetadataObject> Class<T> getBaseMetadataObject(@NonNull Class<T> clazz)
  {
    return getBaseMetadataObject(clazz, clazz);
  }

  // Walks up the class hierarchy to the first class whose annotation declares both a unique key and a table
  private static <T extends MetadataObject> Class<T> getBaseMetadataObject(
    @NonNull Class<T> clazz,
    @NonNull Class<T> originalClazz
  )
  {
    var baseMetadataObjectClass = BASE_METADATA_OBJECT_MAP.get(clazz);

    if (baseMetadataObjectClass != null)
    {
      return (Class<T>)baseMetadataObjectClass;
    }

    // getDeclaredAnnotation ignores annotations inherited from superclasses, so only what this
    // class itself declares counts at this step.
    var annotation = clazz.getDeclaredAnnotation(NwDataEnabled.class);

    if (annotation != null)
    {
      var uniqueKey = annotation.uniqueKey();
      var table = annotation.table();

      if (StringUtils.isNotEmpty(uniqueKey) && StringUtils.isNotEmpty(table))
      {
        // The cache is keyed by the original class, so intermediate classes visited on the walk
        // are not stored, and two first calls racing may both walk and store the same result.
        BASE_METADATA_OBJECT_MAP.put(originalClazz, clazz);

        return clazz;
      }
    }

    return getBaseMetadataObject(getParentClass(clazz), originalClazz);
  }

  private static <T extends MetadataObject> @NonNull Class<T> getParentClass(@NonNull Class<T> clazz)
  {
    // Reaching Object without a match throws MISSING_METADATA_OBJECT_DEFINITION naming the last
    // class checked.
    if (!clazz.getSuperclass().equals(Object.class))
    {
      return (Class<T>)clazz.getSuperclass();
    }

    throw new NwMetadataServiceRuntimeException(
      NwMetadataServiceRuntimeException.ErrorCode.MISSING_METADATA_OBJECT_DEFINITION,
      clazz.getName()
    );
  }
}
