/*
 * A literal term whose getValue returns a Java int.
 */
package fiber.core.api.term.literal;


public interface IntegerLiteral extends Literal { int getValue(); }
