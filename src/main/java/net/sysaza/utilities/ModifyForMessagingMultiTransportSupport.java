package net.sysaza.utilities;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks code to change when messaging supports more than one transport, and says why.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface ModifyForMessagingMultiTransportSupport {
	String reason();
}
