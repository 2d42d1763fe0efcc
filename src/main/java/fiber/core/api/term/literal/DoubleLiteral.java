/*
 * A literal term whose getValue returns a Java double.
 */
package fiber.core.api.term.literal;


public interface DoubleLiteral extends Literal { double getValue(); }
