/*
 * Holds one String constant as an immutable term, typed as the base string type, and sends
 * visitors to their string-literal case.
 */
package fiber.core.impl.term.literal;

import fiber.core.api.Location;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.literal.StringLiteral;
import fiber.core.impl.term.TermImpl;

public class StringLiteralImpl extends TermImpl implements StringLiteral {
    private final String value;

    public StringLiteralImpl(Location location, String value) {
        super(location, baseTypes().getStringType());
        this.value = value;
    }

    public String getValue() { return value; }

    public Object accept(TermVisitor visitor) { return visitor.visitStringLiteral(this); }

    /**
     * String.valueOf turns a null value into the text null instead of throwing, and no quotes are
     * added.
     */
    @Override
    public String toString() { return String.valueOf(value); }
}
