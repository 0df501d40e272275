/*
 * Metadata record for a notification channel, holding a key and a display name, mapped to the
 * NotificationChannelDefinition table with the key field declared as its unique key.
 */
package net.sysaza.metadata.notifications;

import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled(table = "NotificationChannelDefinition", uniqueKey = "NotificationChannelKey")
public class NotificationChannelDefinition {

  /**
   * Unique identifier for a notification channel.
   */

  @NwDataField(key = "NotificationChannelKey", type = NwDataFieldType.TEXT, required = true)
  private String notificationChannelKey;

  /**
   * Name/title of a notification channel.
   */

  @NwDataField(key = "NotificationChannelName", type = NwDataFieldType.TEXT, required = true)
  private String notificationChannelName;
}
