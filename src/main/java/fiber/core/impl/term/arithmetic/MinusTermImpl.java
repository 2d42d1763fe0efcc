/*
 * Subtraction term. Visitors reach it through visitMinusTerm, and its type is worked out from both
 * operands on first use.
 */
package fiber.core.impl.term.arithmetic;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.arithmetic.MinusTerm;
import fiber.core.api.type.Type;
import fiber.core.impl.term.BinaryTermImpl;

/** Typed by the left operand, except that a date minus a date is an int (days). */
public class MinusTermImpl extends BinaryTermImpl implements MinusTerm {
    public MinusTermImpl(Location location, Term left, Term right) { super(location, left, right); }

    public Object accept(TermVisitor visitor) { return visitor.visitMinusTerm(this); }

    @Override
    protected Type computeType() {
        Type left = typeOf(getLeft());
        Type date = baseTypes().getDateType();
        // Both operands must be typed and be dates. Date minus date gives int, date minus int
        // keeps the left type, date, and int minus date keeps int.
        return left != null && left.isSubtypeOf(date) && typeOf(getRight()) != null && typeOf(getRight()).isSubtypeOf(date)
            ? baseTypes().getIntType() : left;
    }
}
