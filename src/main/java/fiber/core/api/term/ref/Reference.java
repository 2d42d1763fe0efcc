/*
 * Common Term subtype of every reference kind, adding no members itself.
 */
package fiber.core.api.term.ref;

import fiber.core.api.term.Term;

public interface Reference extends Term {}
