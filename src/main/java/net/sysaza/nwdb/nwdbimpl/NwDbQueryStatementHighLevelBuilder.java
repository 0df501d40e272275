package net.sysaza.nwdb.nwdbimpl;

import java.util.AbstractMap;

import net.sysaza.dataaccess.BdmType;
import net.sysaza.nwcontext.NwContext;

/**
 * Builds a query on one of the context's own (TENANTCORE) tables.
 */
public class NwDbQueryStatementHighLevelBuilder extends NwDbQueryStatementLowLevelBuilder {

	public NwDbQueryStatementHighLevelBuilder(NwContext ctx, String table) {
		super(ctx, new AbstractMap.SimpleEntry<>(table, BdmType.TENANTCORE));
	}
}
