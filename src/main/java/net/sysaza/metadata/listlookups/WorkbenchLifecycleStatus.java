/*
 * Workbench lifecycle status, with Active and Inactive as its only two states.
 */
package net.sysaza.metadata.listlookups;

public enum WorkbenchLifecycleStatus {
    Active,
    Inactive;
}
