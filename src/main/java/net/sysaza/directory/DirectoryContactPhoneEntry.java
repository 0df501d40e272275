/*
 * Holds one phone entry for a directory contact as three annotated private fields, each mapped to
 * a data key and a field type.
 */
package net.sysaza.directory;

import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * Never read by getContactAddress, which throws for the Phones source.
 */
@NwDataEnabled
public class DirectoryContactPhoneEntry {
	
	/**
	 * The data key is Primary, not the field name isPrimary.
	 */
	@NwDataField(key = "Primary", type = NwDataFieldType.TRUEFALSE)
	private boolean isPrimary;
	
	@NwDataField(key = "PhoneNumber", type = NwDataFieldType.PHONE)
	private String phoneNumber;
	
	@NwDataField(key = "PhoneType", type = NwDataFieldType.TEXT)
	private String phoneType;
}
