/*
 * Reads a DirectoryContact from a document through NwDataUtils and checks how getContactAddress
 * picks an address. The PrimaryEmail source returns the primary email whatever type is asked for,
 * and the Emails source returns the entry whose EmailType matches. Null comes back when nothing
 * matches or when an Email solicitation restriction is present. A source with no supported
 * handling, Phones here, throws DirectoryRuntimeException.
 */
package net.sysaza.directory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.sysaza.utilities.data.NwDataUtils;

import org.bson.Document;
import org.junit.jupiter.api.Test;

class DirectoryContactTest {

	private static Document contactDoc() {
		// Two Emails entries with types Home and PO Box let type lookups hit one entry or miss
		// both; Name is a nested document.
		return new Document("nwId", "c1").append("ContactID", 7).append("ContactType", "Person")
				.append("Name", new Document("NameKeyNames", "Ada Lovelace"))
				.append("PrimaryEmail", "ada@example.org")
				.append("Emails", List.of(
						new Document("Primary", true).append("EmailAddress", "home@example.org").append("EmailType", "Home"),
						new Document("Primary", false).append("EmailAddress", "po@example.org").append("EmailType", "PO Box")));
	}

	@Test
	void contactReadFromDocumentGivesItsAddresses() throws Exception {
		DirectoryContact contact = NwDataUtils.documentToObject(DirectoryContact.class, contactDoc());

		assertEquals("Ada Lovelace", contact.getName().getName());
		// With no source and no type, the primary email is expected.
		assertEquals("ada@example.org", contact.getContactAddress(null, null));
		assertEquals("ada@example.org", contact.getContactAddress(DirectoryAddressSource.PrimaryEmail, "Home"));
		assertEquals("po@example.org", contact.getContactAddress(DirectoryAddressSource.Emails, "PO Box"));
		assertNull(contact.getContactAddress(DirectoryAddressSource.Emails, "Work"));
		// A null type matches no entry, so null is expected even though a Home entry exists.
		assertNull(contact.getContactAddress(DirectoryAddressSource.Emails, null));
	}

	@Test
	void emailRestrictionAndUnsupportedSources() throws Exception {
		Document doc = contactDoc().append("SolicitationRestrictions", List.of(DirectorySolicitationRestriction.Email.toString()));
		DirectoryContact restricted = NwDataUtils.documentToObject(DirectoryContact.class, doc);
		assertNull(restricted.getContactAddress(DirectoryAddressSource.PrimaryEmail, null));
		assertNull(restricted.getContactAddress(DirectoryAddressSource.Emails, "Home"));

		DirectoryRuntimeException ex = assertThrows(DirectoryRuntimeException.class,
				() -> restricted.getContactAddress(DirectoryAddressSource.Phones, null));
		// The message carries the type, the code and the source name in brackets.
		assertTrue(ex.getMessage().contains("directory DIR-00001 [Phones]"), ex.getMessage());

		DirectoryContact noEmails = new DirectoryContact("Person", List.of(), null).setEmails(List.of());
		// An empty Emails list gives null, not an exception.
		assertNull(noEmails.getContactAddress(DirectoryAddressSource.Emails, "Home"));
	}
}
