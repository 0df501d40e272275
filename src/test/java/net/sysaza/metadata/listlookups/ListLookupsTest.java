/*
 * Checks the lookup enums, which each turn stored text into a constant by their own method and
 * each treat unknown text, null, letter case and display text differently. A second test checks
 * the grouping helpers on DataItemType and NwTableType.
 */
package net.sysaza.metadata.listlookups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.sysaza.metadata.tables.referentialintegrity.ReferentialIntegrityStatus;

import org.junit.jupiter.api.Test;

class ListLookupsTest {

	@Test
	void lookupsByStoredText() {
		// fromString matches the stored display text; unknown text and null both fall back to
		// STANDARD instead of failing.
		assertEquals(ApplicationStyle.TREE_RELATIONSHIP, ApplicationStyle.fromString("Tree-Relationship"));
		assertEquals(ApplicationStyle.STANDARD, ApplicationStyle.fromString("tree"));
		assertEquals(ApplicationStyle.STANDARD, ApplicationStyle.fromString(null));

		// getEnum matches stored text such as "Back", and gives null both for unknown text and for
		// a constant's own name.
		assertEquals(ApplicationType.BACKGROUND, ApplicationType.getEnum("Back"));
		assertNull(ApplicationType.getEnum("HEADER_DETAIL"));
		assertNull(ApplicationType.getEnum(null));

		// The old stored text "SchemaList" maps to Subtable; unlike the other lookups, a null
		// argument throws here.
		assertEquals(DataItemType.Subtable, DataItemType.getEnum("SchemaList"));
		assertEquals(DataItemType.Text, DataItemType.getEnum("Text"));
		assertEquals("Schema Lookup", DataItemType.TableLookup.toString());
		assertThrows(NullPointerException.class, () -> DataItemType.getEnum(null));

		// Only the display text with its space matches; the constant name gives null.
		assertEquals(NwFamily.JobCost, NwFamily.getEnum("Job Cost"));
		assertNull(NwFamily.getEnum("JobCost"));
		assertEquals("Ed's Apps", NwFamily.EdsApps.toString());
		assertEquals("Core", NwFamily.Core.toString());

		assertEquals(NwTableType.HeaderDetail, NwTableType.getEnum("Header/Detail"));
		assertNull(NwTableType.getEnum("HeaderDetail"));
		assertEquals("Header/Detail", NwTableType.HeaderDetail.toString());

		// Releases are found by version text, not by name, and toString gives the version back.
		assertEquals(Release.SKOLL, Release.fromValue("22.2"));
		assertNull(Release.fromValue("SKOLL"));
		assertEquals("21.1", Release.PROMETHEUS.toString());

		// Matching is exact and case-sensitive: "single" throws IllegalArgumentException rather
		// than giving null, and Empty stands for the empty string.
		assertEquals(ListLookupType.Empty, ListLookupType.convertEnum(""));
		assertEquals(ListLookupType.Single, ListLookupType.convertEnum("Single"));
		assertEquals("", ListLookupType.Empty.getEnum());
		assertThrows(IllegalArgumentException.class, () -> ListLookupType.convertEnum("single"));

		// A null argument maps to NONE, whose stored value is the empty string.
		assertEquals(ReferentialIntegrityStatus.OFF, ReferentialIntegrityStatus.get("Off"));
		assertEquals(ReferentialIntegrityStatus.NONE, ReferentialIntegrityStatus.get(null));
		assertEquals("", ReferentialIntegrityStatus.NONE.getValue());

		assertEquals("Ok", FieldStatusDetail.OK.getValue());
		assertEquals("Active", GenerationStatus.ACTIVE.getValue());
		// The stored value can differ from the constant name: EXCLUDED is stored as "Hidden".
		assertEquals("Hidden", ListViewDisplayOption.EXCLUDED.getValue());
		assertEquals(LifecycleType.Base, LifecycleType.valueOf("Base"));
		assertEquals(WorkbenchLifecycleStatus.Inactive, WorkbenchLifecycleStatus.valueOf("Inactive"));
	}

	@Test
	void typeGroups() {
		// Time counts as a number and DateTime as text, while TrueFalse falls into none of the
		// three groups.
		assertTrue(DataItemType.Time.isNumber());
		assertTrue(DataItemType.DateTime.isText());
		assertTrue(DataItemType.ZnwWorkflowInstance.isDocument());
		assertFalse(DataItemType.TrueFalse.isText() || DataItemType.TrueFalse.isNumber() || DataItemType.TrueFalse.isDocument());

		// The list must match in this exact order, because List.equals compares position by
		// position.
		assertEquals(List.of(NwTableType.Detail, NwTableType.Header, NwTableType.LogicBlock, NwTableType.Main, NwTableType.Settings),
				NwTableType.getPersistedTypes());
		// Sub may be used by CDA but not by applications; Join is the reverse and is not
		// persisted; View is valid for neither.
		assertTrue(NwTableType.Sub.isValidForCDAUse());
		assertFalse(NwTableType.Sub.isValidForApplicationUse());
		assertTrue(NwTableType.Join.isValidForApplicationUse());
		assertFalse(NwTableType.Join.isPersisted());
		assertFalse(NwTableType.View.isValidForApplicationUse() || NwTableType.View.isValidForCDAUse());
	}
}
