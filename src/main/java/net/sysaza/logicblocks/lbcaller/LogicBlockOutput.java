package net.sysaza.logicblocks.lbcaller;

import org.bson.Document;

/**
 * What a logic block gives back: its record data.
 */
public interface LogicBlockOutput {

	Document getOutputRecordData();
}
