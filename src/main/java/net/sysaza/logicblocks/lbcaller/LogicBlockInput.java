package net.sysaza.logicblocks.lbcaller;

/**
 * What a logic block's caller hands it to run on.
 */
public class LogicBlockInput {
}
