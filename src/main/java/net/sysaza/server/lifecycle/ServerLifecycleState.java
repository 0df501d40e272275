package net.sysaza.server.lifecycle;

/**
 * The states a server passes through.
 */
public enum ServerLifecycleState {
	INITIALIZING
}
