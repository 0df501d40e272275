/*
 * Pins the resource-bundle key, error type and log severity of sample error codes, then checks the
 * exception factories. The factories keep their arguments, build messages of the form "type key
 * [args]", reject empty input with IllegalArgumentException, and expose the failing fields as an
 * unmodifiable collection.
 */
package net.sysaza.exceptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import net.sysaza.directory.DirectoryRuntimeException;
import net.sysaza.metadata.framework.NwMetadataServiceRuntimeException;
import net.sysaza.utilities.exceptions.ErrorCodeBase;
import net.sysaza.utilities.exceptions.ErrorLogSeverity;

import org.junit.jupiter.api.Test;

class ErrorCodesTest {

	private static void assertCode(ErrorCodeBase code, String key, String type, ErrorLogSeverity severity) {
		// Key and type are compared as one list so that a failure shows both values.
		assertEquals(List.of(key, type), List.of(code.getResourceBundleKey(), code.getErrorType()));
		assertEquals(severity, code.getErrorLogSeverity());
	}

	@Test
	void keysTypesAndSeverities() {
		// The directory code's type is "directory", not its class name lower-cased as for the
		// other codes.
		assertCode(DirectoryRuntimeException.DirectoryErrorCode.ERROR_REQUESTED_CONTACT_FIELD_NOT_SUPPORTED, "DIR-00001", "directory", ErrorLogSeverity.INFO);
		// Codes of these two exceptions report a null severity.
		assertCode(CompositeObjectException.ErrorCode.INVALID_COMPOSITE_FIELD, "COE-00000", "compositeobjectexception", null);
		assertCode(MetadataOperationException.ErrorCode.DIVIDE_CURRENCY_BY_ZERO, "MOE-101", "metadataoperationexception", null);
		// A key need not be numeric; this one carries a name.
		assertCode(MetadataOperationException.ErrorCode.CURRENCY_VALUES_NOT_EQUAL, "MOE-CURR_VALUES_NOT_EQUAL", "metadataoperationexception", null);
		assertCode(NwAppLoadException.ErrorCode.NO_SUCH_RECORD, "10000", "nwapploadexception", ErrorLogSeverity.INFO);
		assertCode(NwAppLoadException.ErrorCode.DEFAULT, "00000", "nwapploadexception", ErrorLogSeverity.ERROR);
		assertCode(NwAppValidationException.ErrorCode.INCONSISTENT_CONSTRUCTION, "10001", "nwappvalidationexception", ErrorLogSeverity.INFO);
		assertCode(NwMetadataServiceRuntimeException.ErrorCode.OBJECT_NOT_FOUND, "MetadataService-00100", "nwmetadataserviceruntimeexception", ErrorLogSeverity.TRACE);
		assertCode(NwMetadataServiceRuntimeException.ErrorCode.MISSING_METADATA_TYPE_DESCRIPTION, "MetadataService-00001", "nwmetadataserviceruntimeexception", ErrorLogSeverity.ERROR);
	}

	@Test
	void factoriesCarryTheirArguments() {
		NwAppLoadException load = NwAppLoadException.forNoSuchRecord("Widgets", "{nwId=1}");
		assertEquals(NwAppLoadException.ErrorCode.NO_SUCH_RECORD, load.getErrorCode());
		assertEquals(List.of("Widgets", "{nwId=1}"), List.of(load.getOriginalArgs()));
		// Arguments are joined with ", " inside brackets after the type and the key.
		assertEquals("nwapploadexception 10000 [Widgets, {nwId=1}]", load.getMessage());
		assertThrows(IllegalArgumentException.class, () -> NwAppLoadException.forNoSuchRecord("", "x"));
		// Wrapping an exception under another code keeps the new code.
		assertEquals(NwAppLoadException.ErrorCode.DEFAULT, new NwAppLoadException(load, NwAppLoadException.ErrorCode.DEFAULT).getErrorCode());

		NwAppValidationException missing = NwAppValidationException.forMissingOrEmptyFields("Widget", List.of("Name", "Email"));
		// The field list becomes one argument in its toString form, while getFieldsCausingFailure
		// keeps the separate names.
		assertEquals(List.of("Widget", "[Name, Email]"), List.of(missing.getOriginalArgs()));
		assertEquals(List.of("Name", "Email"), List.copyOf(missing.getFieldsCausingFailure()));
		assertThrows(UnsupportedOperationException.class, () -> missing.getFieldsCausingFailure().clear());
		// The factory rejects an empty field list.
		assertThrows(IllegalArgumentException.class, () -> NwAppValidationException.forMissingOrEmptyFields("Widget", List.of()));

		NwAppValidationException inconsistent = NwAppValidationException.forInconsistentConstruction("Widget", "a", "b");
		assertEquals(NwAppValidationException.ErrorCode.INCONSISTENT_CONSTRUCTION, inconsistent.getErrorCode());
		assertEquals(List.of("Widget", "a", "b"), List.of(inconsistent.getOriginalArgs()));
		// This factory leaves the field list empty and sets no cause.
		assertEquals(List.of(), List.copyOf(inconsistent.getFieldsCausingFailure()));
		assertNull(inconsistent.getCause());
	}
}
