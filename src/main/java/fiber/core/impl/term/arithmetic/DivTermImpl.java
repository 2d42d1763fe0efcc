/*
 * Division term with no typing rule of its own, so it takes the left operand's type. Visitors
 * receive it through visitDivTerm.
 */
package fiber.core.impl.term.arithmetic;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.arithmetic.DivTerm;
import fiber.core.impl.term.BinaryTermImpl;

public class DivTermImpl extends BinaryTermImpl implements DivTerm {
    public DivTermImpl(Location location, Term left, Term right) { super(location, left, right); }

    public Object accept(TermVisitor visitor) { return visitor.visitDivTerm(this); }
}
