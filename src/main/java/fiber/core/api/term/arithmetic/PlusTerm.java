/*
 * A marker subtype of BinaryTerm that adds no members beyond its operands.
 */
package fiber.core.api.term.arithmetic;

import fiber.core.api.term.BinaryTerm;
import fiber.core.api.term.UnaryTerm;

public interface PlusTerm extends BinaryTerm {}
