/*
 * Describes one metadata type for the service: its class, table, name field, the builder that
 * creates instances and a maximum cache size.
 */
package net.sysaza.metadata.framework;

import org.checkerframework.checker.nullness.qual.NonNull;

public interface MetadataObjectDescription<T extends MetadataObject>
{
  @NonNull Class<T> getTypeClass();

  @NonNull String getTableName();

  @NonNull String getLiteralNameField();

  @NonNull MetadataObjectBuilder<T> getObjectBuilder();

  @NonNull
  long getMaxCacheSize();
}
