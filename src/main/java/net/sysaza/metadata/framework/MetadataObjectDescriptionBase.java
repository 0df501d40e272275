/*
 * Derives a metadata type description from the type argument a subclass passes. For example, class
 * XDescription extends MetadataObjectDescriptionBase<X> yields X's class, and the constructor
 * reads X's unique key and table once. It supplies the default document-mapping builder and a
 * cache size of 500 that subclasses may override.
 */
package net.sysaza.metadata.framework;

import java.lang.reflect.ParameterizedType;

import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;

import org.checkerframework.checker.nullness.qual.NonNull;

public abstract class MetadataObjectDescriptionBase<T extends MetadataObject>
  implements MetadataObjectDescription<T>
{
  public static final Long defaultCacheSize = 500L;

  private final Class<T> clazz;

  private final String tableName;

  private final String nameField;

  public MetadataObjectDescriptionBase()
  {
    // The direct superclass must be parameterized; a subclass of a subclass, e.g. C extends
    // XDescription, sees the plain class XDescription and fails with
    // MISSING_METADATA_TYPE_DESCRIPTION.
    if (!(getClass().getGenericSuperclass() instanceof ParameterizedType))
    {
      throw new NwMetadataServiceRuntimeException(NwMetadataServiceRuntimeException.ErrorCode.MISSING_METADATA_TYPE_DESCRIPTION, getClass().getCanonicalName());
    }
    // Only the first type argument is read, the T that the direct superclass fixes.
    clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    try
    {
      // Failures to find the unique key or table surface as an unchecked
      // NwMetadataServiceRuntimeException, so the description cannot be created without both.
      nameField = NwDataUtils.getPersistenceUniqueKey(clazz);
      tableName = NwDataUtils.getPersistenceTable(clazz);
    }
    catch (NwSysDataUtilsException ex)
    {
      throw new NwMetadataServiceRuntimeException(ex, true);
    }
  }

  @Override
  public final @NonNull Class<T> getTypeClass()
  {
    return this.clazz;
  }

  @Override
  public final @NonNull String getTableName()
  {
    return this.tableName;
  }

  @Override
  public final @NonNull String getLiteralNameField()
  {
    return this.nameField;
  }

  @Override
  public @NonNull MetadataObjectBuilder<T> getObjectBuilder()
  {
    // Each call creates a new builder rather than reusing one.
    return new MetadataObjectBuilderDefault<>(getTypeClass());
  }

  @Override
  public @NonNull long getMaxCacheSize()
  {
    // The Long constant is unboxed to the primitive long return type.
    return defaultCacheSize;
  }
}
