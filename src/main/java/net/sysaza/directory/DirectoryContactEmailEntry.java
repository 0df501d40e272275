/*
 * Holds one row of a contact's Emails subtable: its address, type and primary flag, mapped to the
 * data keys in the field annotations.
 */
package net.sysaza.directory;

import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled
public class DirectoryContactEmailEntry {
	
	@NwDataField(key = "Primary", type = NwDataFieldType.TRUEFALSE)
	private boolean isPrimary;
	
	@NwDataField(key = "EmailAddress", type = NwDataFieldType.EMAIL)
	private String email;
	
	/**
	 * Type of this email entry, matched against the requested type when looking up an address.
	 */
	@NwDataField(key = "EmailType", type = NwDataFieldType.TEXT)
	private String emailType;
	
	public DirectoryContactEmailEntry() {
	}
	
	public DirectoryContactEmailEntry(boolean isPrimary, String email, String emailType) {
		this.isPrimary = isPrimary;
		this.email = email;
		this.emailType = emailType;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * getContactAddress compares this with StringUtils.equals, but it rejects a null requested
	 * type before the scan, so an entry with a null type is never matched.
	 */
	public String getEmailType() {
		return emailType;
	}
	
}
