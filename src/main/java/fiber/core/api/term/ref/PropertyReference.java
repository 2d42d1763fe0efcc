/*
 * A reference to a property, given by name, on a base term.
 */
package fiber.core.api.term.ref;

import fiber.core.api.term.Term;

public interface PropertyReference extends Reference { Term getBaseTerm(); String getPropertyName(); }
