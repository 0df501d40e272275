/*
 * Interface returned by MetadataService.getMutationService; it declares no methods.
 */
package net.sysaza.metadata.framework;

public interface MetadataMutationService
{

}
