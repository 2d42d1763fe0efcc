/*
 * Common Term subtype of every literal kind, adding no members itself.
 */
package fiber.core.api.term.literal;

import fiber.core.api.term.Term;

public interface Literal extends Term {}
