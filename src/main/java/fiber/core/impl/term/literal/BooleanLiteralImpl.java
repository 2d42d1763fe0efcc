/*
 * Boolean constant, typed as boolean at construction from the shared base types instance, so
 * computeType is never needed.
 */
package fiber.core.impl.term.literal;

import fiber.core.api.Location;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.literal.BooleanLiteral;
import fiber.core.impl.term.TermImpl;

public class BooleanLiteralImpl extends TermImpl implements BooleanLiteral {
    private final boolean value;

    public BooleanLiteralImpl(Location location, boolean value) {
        super(location, baseTypes().getBooleanType());
        this.value = value;
    }

    public boolean getValue() { return value; }

    public Object accept(TermVisitor visitor) { return visitor.visitBooleanLiteral(this); }

    /**
     * Gives "true" or "false", as String.valueOf does for a boolean.
     */
    @Override
    public String toString() { return String.valueOf(value); }
}
