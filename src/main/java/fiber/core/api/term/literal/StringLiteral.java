/*
 * A literal term whose getValue returns a Java String.
 */
package fiber.core.api.term.literal;


public interface StringLiteral extends Literal { String getValue(); }
