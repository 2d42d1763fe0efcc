/*
 * Negation term. It keeps its operand's type through the shared unary base and reaches visitors
 * through visitUnaryMinusTerm.
 */
package fiber.core.impl.term.arithmetic;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.arithmetic.UnaryMinusTerm;
import fiber.core.impl.term.UnaryTermImpl;

public class UnaryMinusTermImpl extends UnaryTermImpl implements UnaryMinusTerm {
    public UnaryMinusTermImpl(Location location, Term operand) { super(location, operand); }

    public Object accept(TermVisitor visitor) { return visitor.visitUnaryMinusTerm(this); }
}
