/*
 * Declares lookups for metadata type descriptions by name, by table and as a full list, plus a
 * check for whether a table holds metadata. It also exposes one process-wide implementation found
 * through ServiceLoader. The nested holder class builds that provider when getCatalog is first
 * called, and later calls return the same instance.
 */
package net.sysaza.metadata.catalog;

import java.util.List;
import java.util.ServiceLoader;

import net.sysaza.context.NwBasicContext;
import net.sysaza.utilities.exceptions.NwException;

import org.checkerframework.checker.nullness.qual.NonNull;

public interface MetadataTypeCatalog
{
  class MetadataTypeCatalogSingleton
  {
    private MetadataTypeCatalogSingleton()
    {
    }

    /**
     * Only the first provider the loader yields is used. With none, class initialization fails:
     * the first call throws ExceptionInInitializerError wrapping the IllegalStateException, and
     * later calls throw NoClassDefFoundError.
     */
    private static final MetadataTypeCatalog CATALOG =
      ServiceLoader.load(MetadataTypeCatalog.class).stream()
        .findFirst()
        .map(ServiceLoader.Provider::get)
        .orElseThrow(() -> new IllegalStateException("No MetadataTypeCatalog implementation was provided."));
  }

  static MetadataTypeCatalog getCatalog()
  {
    return MetadataTypeCatalogSingleton.CATALOG;
  }

  MetadataTypeInfo getMetadataType(
    @NonNull NwBasicContext context,
    @NonNull String name
  ) throws NwException;

  MetadataTypeInfo getMetadataTypeByTable(
    @NonNull NwBasicContext context,
    @NonNull String table
  ) throws NwException;

  boolean isMetadata(@NonNull NwBasicContext context, String table) throws NwException;

  List<MetadataTypeInfo> getAllMetadataTypes(
    @NonNull NwBasicContext context
  ) throws NwException;
}
