/*
 * Equality test between two terms. The type is boolean whatever the operand types are, because
 * computeType ignores both operands; visitors reach it through visitEqTerm.
 */
package fiber.core.impl.term.equality;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.equality.EqTerm;
import fiber.core.api.type.Type;
import fiber.core.impl.term.BinaryTermImpl;

public class EqTermImpl extends BinaryTermImpl implements EqTerm {
    public EqTermImpl(Location location, Term left, Term right) { super(location, left, right); }

    public Object accept(TermVisitor visitor) { return visitor.visitEqTerm(this); }

    @Override
    protected Type computeType() { return baseTypes().getBooleanType(); }
}
