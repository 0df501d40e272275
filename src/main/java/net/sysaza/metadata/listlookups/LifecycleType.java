/*
 * Lifecycle kinds; the constants have no separate label.
 */
package net.sysaza.metadata.listlookups;

public enum LifecycleType {

    Branch,
    Project,
    Customer,
    Base;
}
