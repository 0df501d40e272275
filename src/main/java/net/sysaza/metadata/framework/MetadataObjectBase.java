/*
 * Base for metadata objects that resolves the name field and table in each constructor call, from
 * the nearest class in its hierarchy that declares both. It also carries the lifecycle, tenant
 * stripe and id filled through the NwDataField mapping. getName is left to subclasses, while the
 * name-field and table getters are final.
 */
package net.sysaza.metadata.framework;

import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;

import org.checkerframework.checker.nullness.qual.NonNull;

@NwDataEnabled()
public abstract class MetadataObjectBase implements MetadataObject
{
  private final @NonNull String literalName;
  private final @NonNull String tableName;

  @NwDataField(key = "Lifecycle", type = NwDataFieldType.TEXT)
  private String lifecycle;

  @NwDataField(key = "nwTenantStripe", type = NwDataFieldType.TEXT)
  private String tenantStripe;

  @NwDataField(key = "nwId", type = NwDataFieldType.ID)
  private String nwId;

  protected MetadataObjectBase()
  {
    // getClass() is the runtime subclass, so a subclass without its own key and table gets those
    // of the nearest annotated ancestor, or the constructor throws if none exists.
    var clazz = BaseMetadataObjectLoader.getBaseMetadataObject(getClass());

    try
    {
      this.literalName = NwDataUtils.getPersistenceUniqueKey(clazz);
      this.tableName = NwDataUtils.getPersistenceTable(clazz);
    }
    catch (NwSysDataUtilsException ex)
    {
      // The checked lookup failure is rethrown unchecked, so subclass constructors need no throws
      // clause.
      throw new NwMetadataServiceRuntimeException(ex, true);
    }
  }

  @Override
  public final @NonNull String getLiteralNameField()
  {
    return this.literalName;
  }

  @Override
  public final @NonNull String getTableName()
  {
    return this.tableName;
  }

  @Override
  public @NonNull String getLifecycle()
  {
    return this.lifecycle;
  }

  @Override
  public @NonNull String getTenantStripe()
  {
    return this.tenantStripe;
  }

  /**
   * Like lifecycle and tenant stripe, this returns whatever the mapping stored under the nwId key.
   */
  public @NonNull String getNwId()
  {
    return this.nwId;
  }
}
