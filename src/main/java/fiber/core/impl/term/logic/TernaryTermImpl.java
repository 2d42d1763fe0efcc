/*
 * Holds the condition and the two branch terms of a conditional expression, passes a null type to
 * the base class and supplies its type through computeType.
 */
package fiber.core.impl.term.logic;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.logic.TernaryTerm;
import fiber.core.api.type.Type;
import fiber.core.impl.term.TermImpl;

/** cond ? ifTrue : ifFalse, typed by the ifTrue term. */
public class TernaryTermImpl extends TermImpl implements TernaryTerm {
    private final Term condition, ifTrue, ifFalse;

    public TernaryTermImpl(Location location, Term condition, Term ifTrue, Term ifFalse) {
        super(location, null);
        this.condition = condition;
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
    }

    public Term getConditionTerm() { return condition; }
    public Term getIfTrueTerm() { return ifTrue; }
    public Term getIfFalseTerm() { return ifFalse; }

    /**
     * Only the true branch decides the type; the condition and the false branch are never checked,
     * so the two branches may disagree without being noticed.
     */
    @Override
    protected Type computeType() { return typeOf(ifTrue); }

    public Object accept(TermVisitor visitor) { return visitor.visitTernaryTerm(this); }
}
