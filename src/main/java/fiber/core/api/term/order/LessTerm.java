/*
 * A marker subtype of BinaryTerm that adds no members beyond its operands.
 */
package fiber.core.api.term.order;

import fiber.core.api.term.BinaryTerm;
import fiber.core.api.term.UnaryTerm;

public interface LessTerm extends BinaryTerm {}
