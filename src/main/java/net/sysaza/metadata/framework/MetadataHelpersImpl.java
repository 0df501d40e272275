/*
 * Empty MetadataHelpers implementation that declares no members.
 */
package net.sysaza.metadata.framework;

@SuppressWarnings("unused")
public class MetadataHelpersImpl implements MetadataHelpers {
}
