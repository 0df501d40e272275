package net.sysaza.metadata.tables;

/**
 * The common superclass of the platform's table records.
 */
public class NwGenericObject {
}
