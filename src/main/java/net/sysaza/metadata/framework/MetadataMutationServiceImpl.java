/*
 * Empty MetadataMutationService implementation that declares no members.
 */
package net.sysaza.metadata.framework;

@SuppressWarnings("unused")
public class MetadataMutationServiceImpl implements MetadataMutationService {
}
