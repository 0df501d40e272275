package net.sysaza.utilities.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field to a document key. A required field must be present and not empty in a document
 * read. An unknownType field keeps its value as it is.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NwDataField {

	/**
	 * What reading does with a stored value whose class differs from the field's.
	 */
	enum MismatchMode {
		REJECT,
		ATTEMPT_CONVERSION
	}

	String key();

	NwDataFieldType type() default NwDataFieldType.TEXT;

	boolean required() default false;

	MismatchMode mismatch() default MismatchMode.REJECT;

	boolean unknownType() default false;
}
