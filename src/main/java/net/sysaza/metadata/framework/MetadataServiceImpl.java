/*
 * Provides the metadata services: the fetching service is the first provider that ServiceLoader
 * finds, loaded once when the class initializes and shared by every instance. The mutation and
 * operation getters always throw UnsupportedOperationException.
 */
package net.sysaza.metadata.framework;

import java.util.ServiceLoader;

import org.checkerframework.checker.nullness.qual.NonNull;

public class MetadataServiceImpl implements MetadataServiceInterface {

    /**
     * With no provider, the IllegalStateException is thrown during class initialization and
     * reaches callers as an ExceptionInInitializerError.
     */
    private static final @NonNull MetadataFetchingService METADATA_FETCHING_SERVICE = 
            ServiceLoader
                .load(MetadataFetchingService.class)
                .stream()
                .findFirst()
                .map(ServiceLoader.Provider::get)
                .orElseThrow(() -> new IllegalStateException("No Metadata Fetching Service Was Provided."));
        
    @Override
    public @NonNull MetadataFetchingService getFetchingService() {
        return METADATA_FETCHING_SERVICE;
    }

    @Override
    public @NonNull MetadataMutationService getMutationService() {
        throw new UnsupportedOperationException("The mutation service is not implemented yet.");
    }

    @Override
    public @NonNull MetadataOperationService getMetadataOperationService() {
        throw new UnsupportedOperationException("The metadata operation service is not implemented yet.");
    }
}
