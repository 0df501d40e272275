/*
 * Declares copy, check-out, check-in and customize operations on a metadata object, each given the
 * caller's context; all except checkInObject return an object of the same type.
 */
package net.sysaza.metadata.framework;

import net.sysaza.context.NwBasicContext;

import org.checkerframework.checker.nullness.qual.NonNull;

public interface MetadataOperationService
{
  <T extends MetadataObject> T copyObject(
    @NonNull NwBasicContext context,
    T object
  );

  <T extends MetadataObject> T checkOutObject(
    @NonNull NwBasicContext context,
    T object
  );

  <T extends MetadataObject> void checkInObject(
    @NonNull NwBasicContext context,
    T object
  );

  <T extends MetadataObject> T customizeObject(
    @NonNull NwBasicContext context,
    T object
  );
}
