/*
 * Represents indexing into a collection. Only the base decides the type; the index term is kept
 * for visitors but is not checked here.
 */
package fiber.core.impl.term;

import fiber.core.api.Location;
import fiber.core.api.term.IndexLookup;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.type.CollectionType;
import fiber.core.api.type.Type;

/** base[index], typed by the element type of the base's collection type. */
public class IndexLookupImpl extends TermImpl implements IndexLookup {
    private final Term base, index;

    public IndexLookupImpl(Location location, Term base, Term index) {
        super(location, null);
        this.base = base;
        this.index = index;
    }

    public Term getBase() { return base; }
    public Term getIndex() { return index; }

    @Override
    protected Type computeType() {
        // A base that is untyped or not a collection gives null rather than an error. For example,
        // a base typed as a collection of Order gives Order.
        Type t = typeOf(base);
        return t instanceof CollectionType ? ((CollectionType) t).getElementType() : null;
    }

    public Object accept(TermVisitor visitor) { return visitor.visitIndexLookup(this); }
}
