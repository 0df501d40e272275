/*
 * Runs MetadataObjectChecker over the reset database plus two added rows and reads its report
 * document. The report lists the zones and types it scanned, how many records it saw, and one
 * error document per bad record, giving its location and a message.
 */
package net.sysaza.metadata.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.sysaza.TestDatabase;
import net.sysaza.logicblocks.lbcaller.LogicBlockInput;

import org.bson.Document;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MetadataObjectCheckerTest {

	@BeforeEach
	void load() throws Exception {
		TestDatabase.reset();
	}

	@Test
	void reportsRecordsThatCannotBeBuiltOrAreNotLive() throws Exception {
		// The first row stores a number where Widget expects text, so it cannot be built. The
		// second row carries an nwNateId.
		TestDatabase.insert(TestDatabase.WIDGETS, TestDatabase.widget("bad", "BROKEN", "base", null).append("Color", 5),
				TestDatabase.widget("draft", "CHILD", "dev", "red").append("nwNateId", "draft"));

		Document report = new MetadataObjectChecker().run(TestDatabase.context("CHILD", "dev"), new LogicBlockInput()).getOutputRecordData();

		assertEquals(List.of("zone1", "zone2"), report.get("zonesAnalyzed"));
		assertEquals(List.of("Widget"), report.get("typesAnalyzed"));
		// Boxed types matter here: the record count is a Long, while errorCount below is an
		// Integer.
		assertEquals(8L, report.get("recordsAnalyzed"));
		assertEquals(2, report.get("errorCount"));
		@SuppressWarnings("unchecked")
		List<Document> errors = (List<Document>) report.get("errors");
		// Errors come in the order shown: the record that cannot be built first, tagged with zone,
		// tenant, lifecycle, table and name.
		assertEquals(List.of("zone1", "BROKEN", "base", "Widgets", "bad"), List.of(errors.get(0).get("zone"), errors.get(0).get("tenant"),
				errors.get(0).get("lifecycle"), errors.get(0).get("table"), errors.get(0).get("objName")));
		assertTrue(errors.get(0).getString("msg").contains("SysDataUtils-00003"), errors.get(0).getString("msg"));
		assertEquals("draft", errors.get(1).get("objName"));
		// The nwId in the message joins the nwNateId, tenant and lifecycle as draft-CHILD-dev.
		assertTrue(errors.get(1).getString("msg").contains("Record not found, table=Widgets, nwId=draft-CHILD-dev"));
	}
}
