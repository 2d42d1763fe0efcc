/*
 * Represents the logical disjunction of two operand terms, which the binary base class holds; the
 * result is always typed as the base boolean type.
 */
package fiber.core.impl.term.logic;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.logic.OrTerm;
import fiber.core.api.type.Type;
import fiber.core.impl.term.BinaryTermImpl;

public class OrTermImpl extends BinaryTermImpl implements OrTerm {
    public OrTermImpl(Location location, Term left, Term right) { super(location, left, right); }

    public Object accept(TermVisitor visitor) { return visitor.visitOrTerm(this); }

    /**
     * The operand types are never read, so an operand that is not boolean still gives a
     * boolean-typed term.
     */
    @Override
    protected Type computeType() { return baseTypes().getBooleanType(); }
}
