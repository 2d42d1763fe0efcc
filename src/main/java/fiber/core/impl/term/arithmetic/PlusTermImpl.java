package fiber.core.impl.term.arithmetic;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.arithmetic.PlusTerm;
import fiber.core.api.type.Type;
import fiber.core.impl.term.BinaryTermImpl;

/** Typed by the left operand, except that a number plus a date is a date. */
public class PlusTermImpl extends BinaryTermImpl implements PlusTerm {
    public PlusTermImpl(Location location, Term left, Term right) { super(location, left, right); }

    public Object accept(TermVisitor visitor) { return visitor.visitPlusTerm(this); }

    @Override
    protected Type computeType() {
        Type right = typeOf(getRight());
        return right != null && right.isSubtypeOf(baseTypes().getDateType()) ? right : typeOf(getLeft());
    }
}
