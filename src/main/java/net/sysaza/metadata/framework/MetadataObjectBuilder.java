/*
 * Turns a stored BSON document into a metadata object; a fetching service is passed in for
 * implementations that need to load further objects.
 */
package net.sysaza.metadata.framework;

import net.sysaza.context.NwBasicContext;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;

public interface MetadataObjectBuilder<T extends MetadataObject>
{
  T build(
    NwBasicContext ctx,
    Document document,
    MetadataFetchingService dependencyFetcher
  ) throws NwException;
}
