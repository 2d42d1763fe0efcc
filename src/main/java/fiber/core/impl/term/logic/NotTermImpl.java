/*
 * Represents the logical negation of one operand term, which the unary base class holds; the
 * result is always typed as the base boolean type.
 */
package fiber.core.impl.term.logic;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.logic.NotTerm;
import fiber.core.api.type.Type;
import fiber.core.impl.term.UnaryTermImpl;

public class NotTermImpl extends UnaryTermImpl implements NotTerm {
    public NotTermImpl(Location location, Term operand) { super(location, operand); }

    public Object accept(TermVisitor visitor) { return visitor.visitNotTerm(this); }

    /**
     * The operand's type is never read, so negating an operand that is not boolean still gives a
     * boolean-typed term.
     */
    @Override
    protected Type computeType() { return baseTypes().getBooleanType(); }
}
