/*
 * Holds one double constant as an immutable term, typed as the base double type, and sends
 * visitors to their double-literal case.
 */
package fiber.core.impl.term.literal;

import fiber.core.api.Location;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.literal.DoubleLiteral;
import fiber.core.impl.term.TermImpl;

public class DoubleLiteralImpl extends TermImpl implements DoubleLiteral {
    private final double value;

    public DoubleLiteralImpl(Location location, double value) {
        super(location, baseTypes().getDoubleType());
        this.value = value;
    }

    public double getValue() { return value; }

    public Object accept(TermVisitor visitor) { return visitor.visitDoubleLiteral(this); }

    /**
     * String.valueOf gives Java's double text, e.g. 1.0 for one, and NaN or Infinity for the
     * special values.
     */
    @Override
    public String toString() { return String.valueOf(value); }
}
