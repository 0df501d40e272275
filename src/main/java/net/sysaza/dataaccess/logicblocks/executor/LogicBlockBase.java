package net.sysaza.dataaccess.logicblocks.executor;

import net.sysaza.logicblocks.lbcaller.LogicBlockInput;
import net.sysaza.logicblocks.lbcaller.LogicBlockOutput;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.exceptions.NwException;

/**
 * A logic block: its caller runs it in the caller's context.
 */
public abstract class LogicBlockBase {

	private NwContext nwContext;

	public abstract LogicBlockOutput execute(LogicBlockInput logicBlockInput) throws NwException;

	/**
	 * Runs the block in the given context, which getNwContext gives while it runs.
	 */
	public LogicBlockOutput run(NwContext context, LogicBlockInput logicBlockInput) throws NwException {
		this.nwContext = context;
		return execute(logicBlockInput);
	}

	public NwContext getNwContext() {
		return nwContext;
	}
}
