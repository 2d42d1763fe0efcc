/*
 * Holds one float constant as an immutable term, typed as the base float type, and sends visitors
 * to their float-literal case.
 */
package fiber.core.impl.term.literal;

import fiber.core.api.Location;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.literal.FloatLiteral;
import fiber.core.impl.term.TermImpl;

public class FloatLiteralImpl extends TermImpl implements FloatLiteral {
    private final float value;

    public FloatLiteralImpl(Location location, float value) {
        super(location, baseTypes().getFloatType());
        this.value = value;
    }

    public float getValue() { return value; }

    public Object accept(TermVisitor visitor) { return visitor.visitFloatLiteral(this); }

    /**
     * Float text carries no f suffix, so 2.5f prints as 2.5, the same as the double 2.5.
     */
    @Override
    public String toString() { return String.valueOf(value); }
}
