/*
 * Holds one char constant as an immutable term whose type is always the base char type, and sends
 * visitors to their character-literal case.
 */
package fiber.core.impl.term.literal;

import fiber.core.api.Location;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.literal.CharacterLiteral;
import fiber.core.impl.term.TermImpl;

public class CharacterLiteralImpl extends TermImpl implements CharacterLiteral {
    private final char value;

    public CharacterLiteralImpl(Location location, char value) {
        super(location, baseTypes().getCharType());
        this.value = value;
    }

    public char getValue() { return value; }

    public Object accept(TermVisitor visitor) { return visitor.visitCharacterLiteral(this); }

    /**
     * Prints the bare character with no quotes, so a literal of 'a' prints as a.
     */
    @Override
    public String toString() { return String.valueOf(value); }
}
