/*
 * Static entry point that loads one MetadataServiceInterface provider through ServiceLoader and
 * hands out its fetching, mutation and operation services. The holder class is initialized only
 * when one of the three getters is first called.
 */
package net.sysaza.metadata.framework;

import java.util.ServiceLoader;

import org.checkerframework.checker.nullness.qual.NonNull;

public interface MetadataService
{
  class MetadataServiceSingleton
  {
    private MetadataServiceSingleton() {}

    /**
     * Without a provider, the first getter call throws ExceptionInInitializerError wrapping the
     * IllegalStateException, and later calls throw NoClassDefFoundError.
     */
    private static final MetadataServiceInterface METADATA_SERVICE_INSTANCE =
      ServiceLoader.load(MetadataServiceInterface.class).stream()
        .findFirst()
        .map(ServiceLoader.Provider::get)
        .orElseThrow(() -> new IllegalStateException("No Metadata Service Interface Was Provided."));
  }

  static @NonNull MetadataFetchingService getFetchingService()
  {
    return MetadataServiceSingleton.METADATA_SERVICE_INSTANCE.getFetchingService();
  }

  static @NonNull MetadataMutationService getMutationService()
  {
    return MetadataServiceSingleton.METADATA_SERVICE_INSTANCE.getMutationService();
  }

  static @NonNull MetadataOperationService getMetadataOperationService()
  {
    return MetadataServiceSingleton.METADATA_SERVICE_INSTANCE.getMetadataOperationService();
  }
}
