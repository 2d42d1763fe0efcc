/*
 * Subclasses pass a type to the constructor when it is fixed. Otherwise they pass null and
 * override computeType to derive the type from their parts.
 */
package fiber.core.impl.term;

import fiber.core.api.BuildContext;
import fiber.core.api.Location;
import fiber.core.api.scope.Resolver;
import fiber.core.api.term.Term;
import fiber.core.api.type.Type;
import fiber.core.api.type.base.BaseTypes;
import fiber.core.impl.type.base.BaseTypesImpl;

/** Base of the term classes: a location (may be null) and a type, given or computed on first use. */
public abstract class TermImpl implements Term {
    private final Location location;
    private Type type;

    protected TermImpl(Location location, Type type) {
        this.location = location;
        this.type = type;
    }

    public Location getLocation() { return location; }

    public Type getType() {
        // A null result is not cached, so computeType runs again on every call until it returns a
        // type. For example, an invocation with an untyped target recomputes each time.
        if (type == null) type = computeType();
        return type;
    }

    protected Type computeType() { return null; }

    /**
     * Ignores the resolver and build context and just returns the cached or computed type.
     */
    public Type calculateType(Resolver resolver, BuildContext buildContext) { return getType(); }

    protected static BaseTypes baseTypes() { return BaseTypesImpl.getInstance(); }

    /**
     * Null-safe: a missing term has a null type.
     */
    protected static Type typeOf(Term term) { return term == null ? null : term.getType(); }
}
