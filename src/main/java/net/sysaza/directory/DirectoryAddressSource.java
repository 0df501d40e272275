package net.sysaza.directory;

/**
 * getContactAddress serves only PrimaryEmail and Emails; every other source throws.
 */
public enum DirectoryAddressSource {
	
	PrimaryEmail,			// The primary email stored directly on the contact object
	PrimaryPhone,			// The primary phone stored directly on the contact object
	ContactRelationships,
	Emails,
	Phones
}
