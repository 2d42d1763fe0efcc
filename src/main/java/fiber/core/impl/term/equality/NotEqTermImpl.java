/*
 * Inequality test between two terms. The type is boolean whatever the operand types are, because
 * computeType ignores both operands; visitors reach it through visitNotEqTerm.
 */
package fiber.core.impl.term.equality;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.equality.NotEqTerm;
import fiber.core.api.type.Type;
import fiber.core.impl.term.BinaryTermImpl;

public class NotEqTermImpl extends BinaryTermImpl implements NotEqTerm {
    public NotEqTermImpl(Location location, Term left, Term right) { super(location, left, right); }

    public Object accept(TermVisitor visitor) { return visitor.visitNotEqTerm(this); }

    @Override
    protected Type computeType() { return baseTypes().getBooleanType(); }
}
