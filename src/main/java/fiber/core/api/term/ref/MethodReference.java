/*
 * A reference to a method, given by name, on a base term.
 */
package fiber.core.api.term.ref;

import fiber.core.api.term.Term;

public interface MethodReference extends Reference { Term getBaseTerm(); String getMethodName(); }
