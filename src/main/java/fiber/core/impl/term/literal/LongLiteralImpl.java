/*
 * Holds one long constant as an immutable term, typed as the base long type, and sends visitors to
 * their long-literal case.
 */
package fiber.core.impl.term.literal;

import fiber.core.api.Location;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.literal.LongLiteral;
import fiber.core.impl.term.TermImpl;

public class LongLiteralImpl extends TermImpl implements LongLiteral {
    private final long value;

    public LongLiteralImpl(Location location, long value) {
        super(location, baseTypes().getLongType());
        this.value = value;
    }

    public long getValue() { return value; }

    public Object accept(TermVisitor visitor) { return visitor.visitLongLiteral(this); }

    /**
     * Prints with no L suffix, so 10L prints as 10, the same text an int literal gives.
     */
    @Override
    public String toString() { return String.valueOf(value); }
}
