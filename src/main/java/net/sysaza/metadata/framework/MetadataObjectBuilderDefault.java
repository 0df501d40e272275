/*
 * Default builder that maps a BSON document onto the configured class through
 * NwDataUtils.documentToObject. It does not use the context or the fetching service.
 */
package net.sysaza.metadata.framework;

import net.sysaza.context.NwBasicContext;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;

public final class MetadataObjectBuilderDefault<T extends MetadataObject>
  implements MetadataObjectBuilder<T>
{
  final Class<T> clazz;

  public MetadataObjectBuilderDefault(Class<T> clazz)
  {
    this.clazz = clazz;
  }

  @Override
  public T build(
    NwBasicContext ctx,
    Document document,
    MetadataFetchingService dependencyFetcher
  ) throws NwException
  {
    // The same document is passed as both data arguments to documentToObject.
    return NwDataUtils.documentToObject(clazz, document, document);
  }
}
