/*
 * A literal term whose getValue returns a Java float.
 */
package fiber.core.api.term.literal;


public interface FloatLiteral extends Literal { float getValue(); }
