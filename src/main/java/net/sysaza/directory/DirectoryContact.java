package net.sysaza.directory;

import java.util.List;
import java.util.Locale;

import net.sysaza.metadata.dataitemtypes.NameObject;
import net.sysaza.utilities.ModifyForMessagingMultiTransportSupport;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

import org.apache.commons.lang3.StringUtils;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Each field is bound to a data key by its annotation, and some keys differ from the field names
 * (PrimaryLocale feeds primaryLocaleLanguageTag).
 */
@NwDataEnabled
public class DirectoryContact {
	
	@NwDataField(key = "nwId", type = NwDataFieldType.ID)
	private String nwId;
	
	@NwDataField(key = "ContactID", type = NwDataFieldType.NUMBER)
	private int contactId;
	
	@NwDataField(key = "ContactType", type = NwDataFieldType.TEXT)
	private String contactType;
	
	@NwDataField(key = "ContactRole", type = NwDataFieldType.MULTISELECT_TEXT)
	private List<String> contactRoles;
	
	@NwDataField(key = "Name", type = NwDataFieldType.OBJECT)
	private NameObject name;
	
	@NwDataField(key = "SolicitationRestrictions", type = NwDataFieldType.MULTISELECT_TEXT)
	private List<String> solicitationRestrictions;
	
	@NwDataField(key = "PrimaryLocale", type = NwDataFieldType.TEXT)
	private String primaryLocaleLanguageTag;
	
	@NwDataField(key = "PrimaryEmail", type = NwDataFieldType.EMAIL)
	private String primaryEmail;
	
	@NwDataField(key = "PrimaryPhone", type = NwDataFieldType.PHONE)
	private String primaryPhone;
	
	@NwDataField(key = "Emails", type = NwDataFieldType.SUBTABLE)
	private List<DirectoryContactEmailEntry> emails;
	
	@NwDataField(key = "Phones", type = NwDataFieldType.SUBTABLE)
	private List<DirectoryContactPhoneEntry> phones;
	
	/**
	 * Holds nested contacts of this same type; getContactAddress never reads it.
	 */
	@NwDataField(key = "CustomerRelationships", type = NwDataFieldType.SUBTABLE)
	private List<DirectoryContact> customerRelationships;
	
	/**
	 * Default constructor.
	 */
	public DirectoryContact() {
	}
	
	/**
	 * Builds a DirectoryContact with a contact type, contact roles and name.
	 */
	public DirectoryContact(String contactType, List<String> contactRoles, NameObject name) {
		// The lists are stored as given, not copied, so later changes by the caller show through
		// here.
		this.contactType = contactType;
		this.contactRoles = contactRoles;
		this.name = name;
	}
	
	/**
	 * Retrieves the contact address given specified parameters. For example, to get the email addr for a specific PO box, pass in address source = Emails
	 * and providing the desired email type = "PO Box".
	 * Returns null when e-mail contact is restricted for an e-mail source, or when no matching entry exists.
	 * 
	 * @throws DirectoryRuntimeException if the requested source is not supported
	 */
	@ModifyForMessagingMultiTransportSupport(reason = "Only the Emails subtable is supported right now - not Phones or whatever future ones might exist")
	@Nullable
	public String getContactAddress(@Nullable DirectoryAddressSource requestedSource, @Nullable String emailType) throws DirectoryRuntimeException {
		
		// Ensure do not e-mail not set, or if it is set then we were not talking about an e-mail address..
		if (this.solicitationRestrictions != null && !this.solicitationRestrictions.isEmpty()
				&& this.solicitationRestrictions.contains(DirectorySolicitationRestriction.Email.toString())
				&& (requestedSource == DirectoryAddressSource.PrimaryEmail || requestedSource == DirectoryAddressSource.Emails)) {
			
			// This runs before any lookup so the e-mail restriction covers both PrimaryEmail and
			// Emails. It matches the restriction's display text, and phone sources are not
			// blocked.
			return null;
		}
		
		if (requestedSource != null && requestedSource != DirectoryAddressSource.PrimaryEmail) {// Null or default
			
			if (requestedSource == DirectoryAddressSource.Emails) {
				
				// Both a null and an empty subtable give null rather than throwing.
				if (this.emails == null || this.emails.isEmpty()) {
					return null;
				} else if (emailType != null) {
					
					// The first entry whose type equals the request exactly wins, in list order. A
					// null request skips the loop, so entries with a null type are never returned.
					for (DirectoryContactEmailEntry emailEntry : this.emails) {
						
						if (StringUtils.equals(emailEntry.getEmailType(), emailType)) {
							return emailEntry.getEmail();
						}
					}
				}
				return null;
			} else {
				// Throws for PrimaryPhone, ContactRelationships and Phones, with the source name
				// as the message argument.
				throw new DirectoryRuntimeException(DirectoryRuntimeException.DirectoryErrorCode.ERROR_REQUESTED_CONTACT_FIELD_NOT_SUPPORTED, requestedSource.toString());
			}
		}
		// Reached for a null source or PrimaryEmail, and may itself be null.
		return primaryEmail;
	}
	
	public String getContactType() {
		return contactType;
	}
	
	public String getNwId() {
		return nwId;
	}
	
	public NameObject getName() {
		return name;
	}

	public String getPrimaryLocaleLanguageTag() {
		return primaryLocaleLanguageTag;
	}
	
	/**
	 * Gives null for a null or empty tag. Locale.forLanguageTag does not throw on a malformed tag.
	 */
	public @Nullable Locale getLocale() {
		if (StringUtils.isEmpty(this.primaryLocaleLanguageTag))
			return null;
		else
			return Locale.forLanguageTag(this.primaryLocaleLanguageTag);
	}
	

	public String getPrimaryEmail() {
		return primaryEmail;
	}
	
	/**
	 * Returns the internal list itself, or null.
	 */
	public List<DirectoryContactEmailEntry> getEmails() {
		return emails;
	}
	
	public List<DirectoryContact> getCustomerRelationships() {
		return customerRelationships;
	}
	
	public void setNwId(String nwId) {
		this.nwId = nwId;
	}
	
	/**
	 * Returns this so setters can be chained; setNwId returns void instead.
	 */
	public DirectoryContact setEmails(List<DirectoryContactEmailEntry> emails) {
		this.emails = emails;
		return this;
	}
	
	public DirectoryContact setPrimaryEmail(String email) {
		this.primaryEmail = email;
		return this;
	}
	public DirectoryContact setContactId(int contactId)
	{
		this.contactId = contactId;
		return this;
	}
}
