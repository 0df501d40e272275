package net.sysaza.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.sysaza.exceptions.NwAppValidationException;
import net.sysaza.metadata.catalog.MetadataTypeInfo;
import net.sysaza.metadata.lifecycle.LifecyclePojo;
import net.sysaza.metadata.listlookups.LifecycleType;
import net.sysaza.metadata.listlookups.Release;
import net.sysaza.metadata.listlookups.WorkbenchLifecycleStatus;
import net.sysaza.metadata.tables.referentialintegrity.RefIntegrityFieldMappings;
import net.sysaza.metadata.tables.referentialintegrity.ReferentialIntegrity;
import net.sysaza.metadata.tables.referentialintegrity.ReferentialIntegrityStatus;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsRuntimeException;

import org.bson.Document;
import org.junit.jupiter.api.Test;

class RecordDocumentsTest {

	@Test
	void lifecycleRoundTrip() {
		LifecyclePojo lifecycle = new LifecyclePojo().setLifecycle("dev").setDescription("Development")
				.setLifecycleType(LifecycleType.Branch).setLifecycleStatus(WorkbenchLifecycleStatus.Active)
				.setRelease(Release.RHEA).setAllowInPlace(true);
		Document doc = lifecycle.toDoc();
		// Release is stored under the target-release key as a string that differs from its
		// constant name, while LifecycleType below is stored by name.
		assertEquals("21.2", doc.get(LifecyclePojo.WORKBENCH_TARGET_RELEASE));
		assertEquals("Branch", doc.get(LifecyclePojo.LIFECYCLE_TYPE));

		LifecyclePojo read = LifecyclePojo.fromDoc(doc);
		assertEquals("dev", read.getLifecycle());
		assertEquals(Release.RHEA, read.getRelease());
		assertEquals(WorkbenchLifecycleStatus.Active, read.getLifecycleStatus());
		assertTrue(read.isAllowInPlace());
		// includeGen was never set and reads back false.
		assertFalse(read.isIncludeGen());
	}

	@Test
	void requiredFieldsAreReportedTogether() {
		// Lifecycle is present but empty and Description is absent; both count as missing.
		Document doc = new Document(LifecyclePojo.LIFECYCLE_KEY, "").append(LifecyclePojo.LIFECYCLE_TYPE, "Base");
		// fromDoc throws the unchecked wrapper, whose cause is the validation exception.
		NwSysDataUtilsRuntimeException ex = assertThrows(NwSysDataUtilsRuntimeException.class, () -> LifecyclePojo.fromDoc(doc));
		// Both fields are reported in one exception, in the order Lifecycle, Description, rather
		// than failing at the first.
		assertTrue(ex.getMessage().contains("nwappvalidationexception 10000 [LifecyclePojo, [Lifecycle, Description]]"), ex.getMessage());
		NwAppValidationException cause = (NwAppValidationException) ex.getCause();
		assertEquals(List.of("Lifecycle", "Description"), List.copyOf(cause.getFieldsCausingFailure()));
	}

	@Test
	void referentialIntegrityWithSubtableAndStatus() throws Exception {
		ReferentialIntegrity integrity = new ReferentialIntegrity().setBaseTable("Orders").setForeignTable("Customers")
				.setStatus(ReferentialIntegrityStatus.ENFORCED)
				.addFieldMappings(new RefIntegrityFieldMappings().setBaseField("CustomerId").setForeignField("Id"));
		Document doc = integrity.toDoc();
		// The status is stored in a display form that differs in case from the constant name.
		assertEquals("Enforced", doc.get(ReferentialIntegrity.REF_STATUS));
		// Field mappings become a list of nested documents keyed by base field and foreign field.
		assertEquals(List.of(new Document(RefIntegrityFieldMappings.BASE_FIELD, "CustomerId").append(RefIntegrityFieldMappings.FOREIGN_FIELD, "Id")),
				doc.get(ReferentialIntegrity.FIELD_MAPPINGS));

		ReferentialIntegrity read = ReferentialIntegrity.fromDoc(doc);
		assertEquals("Customers", read.getForeignTable());
		assertEquals(ReferentialIntegrityStatus.ENFORCED, read.getStatus());
		assertEquals("Id", read.getFieldMappings().get(0).getForeignField());
		// userDefined was never set and reads back false.
		assertFalse(read.getUserDefined());

		// A record without a status stores an empty string.
		assertEquals("", new ReferentialIntegrity().toDoc().get(ReferentialIntegrity.REF_STATUS));
		doc.put(ReferentialIntegrity.REF_STATUS, "enforced");
		// Status strings match case-sensitively, so the lower-case form is not recognized and
		// reads back as NONE instead of failing.
		assertEquals(ReferentialIntegrityStatus.NONE, ReferentialIntegrity.fromDoc(doc).getStatus());
	}

	@Test
	void metadataTypeInfoFromDocument() throws Exception {
		Document doc = new Document("MTCMetadataTypeName", "Widget").append("MTCTableName", "Widgets")
				.append("MTCUniqueKey", "WidgetName").append("MTCLifecycleSupported", true);
		// NwDataUtils maps the MTC-prefixed keys onto MetadataTypeInfo's fields.
		MetadataTypeInfo info = NwDataUtils.documentToObject(MetadataTypeInfo.class, doc);
		assertEquals("Widget", info.getTypeName());
		assertEquals("Widgets", info.getTableName());
		assertEquals("WidgetName", info.getUniqueKey());
		assertTrue(info.isLifecycleSupported());
		// The document has no studio flag, so it reads false.
		assertFalse(info.isStudioSupported());
	}
}
