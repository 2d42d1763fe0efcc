/*
 * Names a method on a base term. Unlike the derived references, its type is given by the caller
 * rather than worked out from the base or the name.
 */
package fiber.core.impl.term.ref;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.ref.MethodReference;
import fiber.core.api.type.Type;
import fiber.core.impl.term.TermImpl;

public class MethodReferenceImpl extends TermImpl implements MethodReference {
    private final Term base;
    private final String name;

    /**
     * Nothing checks that the name exists on the base term's type; the given type is used as it
     * is.
     */
    public MethodReferenceImpl(Location location, Term base, String name, Type type) {
        super(location, type);
        this.base = base;
        this.name = name;
    }

    public Term getBaseTerm() { return base; }
    public String getMethodName() { return name; }

    public Object accept(TermVisitor visitor) { return visitor.visitMethodReference(this); }
}
