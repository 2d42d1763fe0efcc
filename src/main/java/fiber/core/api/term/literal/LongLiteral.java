/*
 * A literal term whose getValue returns a Java long.
 */
package fiber.core.api.term.literal;


public interface LongLiteral extends Literal { long getValue(); }
