/*
 * The declared kinds of a mapped field, as NwDataField's type gives them.
 */
package net.sysaza.utilities.data;

public enum NwDataFieldType {
	ID,
	TEXT,
	NUMBER,
	TRUEFALSE,
	EMAIL,
	PHONE,
	MULTISELECT_TEXT,
	OBJECT,
	SUBTABLE
}
