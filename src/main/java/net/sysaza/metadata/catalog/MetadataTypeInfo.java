/*
 * Holds one metadata type's description. It covers the type's singular and plural names and its
 * icon, the apps and forms used to create and edit it, flags for studio and lifecycle support, and
 * the table and unique key behind it. The class has getters and no setters or constructor, so its
 * values come from whatever fills the annotated fields by their MTC-prefixed keys.
 */
package net.sysaza.metadata.catalog;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled()
public class MetadataTypeInfo extends NwGenericObject
{
  /**
   * Each key names the stored field this member maps to; TEXT keys map onto String members and
   * TRUEFALSE keys onto boolean ones.
   */
  @NwDataField(key = "MTCMetadataTypeName", type = NwDataFieldType.TEXT)
  private String typeName;

  @NwDataField(key = "MTCSingularName", type = NwDataFieldType.TEXT)
  private String singularName;

  @NwDataField(key = "MTCPluralName", type = NwDataFieldType.TEXT)
  private String pluralName;

  @NwDataField(key = "MTCDisplayIcon", type = NwDataFieldType.TEXT)
  private String icon;

  @NwDataField(key = "MTCCreateApp", type = NwDataFieldType.TEXT)
  private String createApp;

  @NwDataField(key = "MTCCreateForm", type = NwDataFieldType.TEXT)
  private String createForm;

  @NwDataField(key = "MTCEditApp", type = NwDataFieldType.TEXT)
  private String editApp;

  @NwDataField(key = "MTCEditForm", type = NwDataFieldType.TEXT)
  private String editForm;

  /**
   * These two flags are primitive booleans, so if nothing fills them they read as false rather
   * than null.
   */
  @NwDataField(key = "MTCStudioSupported", type = NwDataFieldType.TRUEFALSE)
  private boolean studioSupported;

  @NwDataField(key = "MTCLifecycleSupported", type = NwDataFieldType.TRUEFALSE)
  private boolean lifecycleSupported;

  @NwDataField(key = "MTCTableName", type = NwDataFieldType.TEXT)
  private String tableName;

  /**
   * Like the other String fields, this stays null until the mapping fills it.
   */
  @NwDataField(key = "MTCUniqueKey", type = NwDataFieldType.TEXT)
  private String uniqueKey;

  public String getTypeName()
  {
    return typeName;
  }

  public String getSingularName()
  {
    return singularName;
  }

  public String getPluralName()
  {
    return pluralName;
  }

  public String getIcon()
  {
    return icon;
  }

  public String getCreateApp()
  {
    return createApp;
  }

  public String getCreateForm()
  {
    return createForm;
  }

  public String getEditApp()
  {
    return editApp;
  }

  public String getEditForm()
  {
    return editForm;
  }

  public boolean isStudioSupported()
  {
    return studioSupported;
  }

  public boolean isLifecycleSupported()
  {
    return lifecycleSupported;
  }

  public String getTableName()
  {
    return tableName;
  }

  public String getUniqueKey()
  {
    return uniqueKey;
  }
}
