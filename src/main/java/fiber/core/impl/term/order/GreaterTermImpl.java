/*
 * Represents a strictly-greater comparison of two operand terms, held by the binary base class,
 * and always typed as the base boolean type.
 */
package fiber.core.impl.term.order;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.order.GreaterTerm;
import fiber.core.api.type.Type;
import fiber.core.impl.term.BinaryTermImpl;

public class GreaterTermImpl extends BinaryTermImpl implements GreaterTerm {
    public GreaterTermImpl(Location location, Term left, Term right) { super(location, left, right); }

    public Object accept(TermVisitor visitor) { return visitor.visitGreaterTerm(this); }

    /**
     * The operand types are not checked here; the result is boolean whatever the operands are.
     */
    @Override
    protected Type computeType() { return baseTypes().getBooleanType(); }
}
