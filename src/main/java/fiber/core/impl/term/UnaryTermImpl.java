/*
 * Base for one-operand terms. The type is taken from the operand on first use, so a negated int
 * stays int and a null operand gives null.
 */
package fiber.core.impl.term;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.UnaryTerm;
import fiber.core.api.type.Type;

public abstract class UnaryTermImpl extends TermImpl implements UnaryTerm {
    private final Term operand;

    protected UnaryTermImpl(Location location, Term operand) {
        super(location, null);
        this.operand = operand;
    }

    public Term getOperand() { return operand; }

    @Override
    protected Type computeType() { return typeOf(operand); }
}
