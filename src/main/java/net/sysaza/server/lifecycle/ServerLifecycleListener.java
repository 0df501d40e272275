package net.sysaza.server.lifecycle;

import net.sysaza.utilities.exceptions.NwException;

/**
 * Told by the server of each change of its state.
 */
public interface ServerLifecycleListener {

	void transition(ServerLifecycleState oldState, ServerLifecycleState newState) throws NwException;
}
