/*
 * A literal term whose getValue returns a Java char.
 */
package fiber.core.api.term.literal;


public interface CharacterLiteral extends Literal { char getValue(); }
