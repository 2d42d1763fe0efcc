/*
 * A literal term whose getValue returns a Java boolean.
 */
package fiber.core.api.term.literal;


public interface BooleanLiteral extends Literal { boolean getValue(); }
