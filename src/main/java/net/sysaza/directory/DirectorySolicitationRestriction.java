package net.sysaza.directory;

public enum DirectorySolicitationRestriction {
	
	Email("Do not contact via e-mail"),				// Email cannot be sent to this contact
	Phone("Do not contact via phone"),				// Contact cannot be called via phone
	SnailMail("Do not contact via mail");			// Mail cannot be sent to this contact via snail mail
	
	// Instance fields
	private final String restriction;
	
	private DirectorySolicitationRestriction(String restriction) {
		this.restriction = restriction;
	}
	
	@Override
	public String toString() {
		// Returns the display text, which DirectoryContact compares against stored restriction
		// values. Editing this text changes which contacts count as restricted.
		return this.restriction;
	}
	
}
