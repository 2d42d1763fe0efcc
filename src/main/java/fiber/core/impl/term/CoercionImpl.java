/*
 * Wraps a term with the type it is converted to. Since the target is passed as the given type,
 * computeType is used only when the target is null, and then the type stays null.
 */
package fiber.core.impl.term;

import fiber.core.api.Location;
import fiber.core.api.term.Coercion;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.type.Type;

/** term converted to the target type, which is this term's type. */
public class CoercionImpl extends TermImpl implements Coercion {
    private final Term term;

    public CoercionImpl(Location location, Type target, Term term) {
        super(location, target);
        this.term = term;
    }

    public Term getTerm() { return term; }

    public Object accept(TermVisitor visitor) { return visitor.visitCoercion(this); }
}
