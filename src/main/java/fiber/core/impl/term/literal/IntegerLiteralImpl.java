/*
 * Holds one int constant as an immutable term, typed as the base int type, and sends visitors to
 * their integer-literal case.
 */
package fiber.core.impl.term.literal;

import fiber.core.api.Location;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.literal.IntegerLiteral;
import fiber.core.impl.term.TermImpl;

public class IntegerLiteralImpl extends TermImpl implements IntegerLiteral {
    private final int value;

    public IntegerLiteralImpl(Location location, int value) {
        super(location, baseTypes().getIntType());
        this.value = value;
    }

    public int getValue() { return value; }

    public Object accept(TermVisitor visitor) { return visitor.visitIntegerLiteral(this); }

    /**
     * Prints plain decimal text with its sign, e.g. -7 prints as -7.
     */
    @Override
    public String toString() { return String.valueOf(value); }
}
