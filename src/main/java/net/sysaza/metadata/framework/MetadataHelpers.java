package net.sysaza.metadata.framework;

/**
 * Helpers of the metadata framework; its implementation is MetadataHelpersImpl.
 */
public interface MetadataHelpers {
}
