/*
 * Stands for the current object as a term. Its type is whatever the caller passes, and it holds no
 * other state.
 */
package fiber.core.impl.term.ref;

import fiber.core.api.Location;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.ref.ThisReference;
import fiber.core.api.type.Type;
import fiber.core.impl.term.TermImpl;

/** this, typed by its entity (or any given type). */
public class ThisReferenceImpl extends TermImpl implements ThisReference {
    public ThisReferenceImpl(Location location, Type type) { super(location, type); }

    public Object accept(TermVisitor visitor) { return visitor.visitThisReference(this); }
}
