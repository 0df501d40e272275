/*
 * Implements LogicBlockOutput as an immutable holder of one record document. Because the
 * constructor is private, instances come only from the Builder.
 */
package net.sysaza.logicblocks.lbcaller;

import org.bson.Document;

public class LogicBlockOutputDefault implements LogicBlockOutput {

	private final Document outputRecordData;

	private LogicBlockOutputDefault(Document outputRecordData) {
		this.outputRecordData = outputRecordData;
	}

	@Override
	public Document getOutputRecordData() {
		return outputRecordData;
	}

	public static class Builder {

		private Document outputRecordData;

		public Builder setOutputRecordData(Document outputRecordData) {
			this.outputRecordData = outputRecordData;
			return this;
		}

		/**
		 * If the data was never set, getOutputRecordData returns null.
		 */
		public LogicBlockOutputDefault build() {
			return new LogicBlockOutputDefault(outputRecordData);
		}
	}
}
