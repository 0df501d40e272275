/*
 * Lets implementers opt into validation; by default, nothing is rejected.
 */
package net.sysaza.metadata.shared;

import net.sysaza.exceptions.NwAppValidationException;

public interface NwValidatableObject {

    default void validate() throws NwAppValidationException {

    }
}
