/*
 * A Term subtype that adds no members of its own.
 */
package fiber.core.api.term.function;

import fiber.core.api.term.Term;

public interface MethodLambda extends Term {}
