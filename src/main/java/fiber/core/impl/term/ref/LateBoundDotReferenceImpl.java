/*
 * Wraps the term that a dotted name resolved to. The wrapper keeps its own location and reports
 * the resolved term's type through computeType.
 */
package fiber.core.impl.term.ref;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.ref.LateBoundDotReference;
import fiber.core.api.type.Type;
import fiber.core.impl.term.TermImpl;

/** A dotted name, standing for the term it resolved to and typed like it. */
public class LateBoundDotReferenceImpl extends TermImpl implements LateBoundDotReference {
    private final Term resolved;

    public LateBoundDotReferenceImpl(Location location, Term resolved) {
        super(location, null);
        this.resolved = resolved;
    }

    /**
     * Callers unwrap the underlying term through this getter; visitors receive the wrapper itself,
     * not the resolved term.
     */
    public Term getResolved() { return resolved; }

    @Override
    protected Type computeType() { return typeOf(resolved); }

    public Object accept(TermVisitor visitor) { return visitor.visitLateBoundDotReference(this); }
}
