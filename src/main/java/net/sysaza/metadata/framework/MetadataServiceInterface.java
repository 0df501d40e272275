/*
 * Package-private provider contract that MetadataService loads, grouping the three services it
 * returns.
 */
package net.sysaza.metadata.framework;

interface MetadataServiceInterface
{
  MetadataFetchingService getFetchingService();

  MetadataMutationService getMutationService();

  MetadataOperationService getMetadataOperationService();
}
