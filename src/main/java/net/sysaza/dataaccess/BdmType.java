package net.sysaza.dataaccess;

/**
 * The kinds of platform tables, each kept in its own database schema.
 */
public enum BdmType {
	TENANTCORE,
	TENANTCOREADMIN,
	CLOUDCOREADMIN,
	CLOUDAUTHCORE
}
