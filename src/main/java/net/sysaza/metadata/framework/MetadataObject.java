/*
 * Contract for a persisted metadata object: its name, the field that holds the name, its table,
 * lifecycle and tenant stripe.
 */
package net.sysaza.metadata.framework;

import org.checkerframework.checker.nullness.qual.NonNull;

public interface MetadataObject
{
  @NonNull String getName();

  @NonNull String getLiteralNameField();

  @NonNull String getTableName();

  @NonNull String getLifecycle();

  @NonNull String getTenantStripe();
}
