/*
 * Tests whether a reference has no value. The type is always the shared boolean base type, fetched
 * lazily on the first getType rather than in the constructor.
 */
package fiber.core.impl.term;

import fiber.core.api.Location;
import fiber.core.api.term.IsMissingTerm;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.ref.Reference;
import fiber.core.api.type.Type;

/** isMissing(reference), a boolean. */
public class IsMissingTermImpl extends TermImpl implements IsMissingTerm {
    private final Reference reference;

    public IsMissingTermImpl(Location location, Reference reference) {
        super(location, null);
        this.reference = reference;
    }

    public Reference getReference() { return reference; }

    /**
     * The reference's own type plays no part in this.
     */
    @Override
    protected Type computeType() { return baseTypes().getBooleanType(); }

    public Object accept(TermVisitor visitor) { return visitor.visitIsMissingTerm(this); }
}
