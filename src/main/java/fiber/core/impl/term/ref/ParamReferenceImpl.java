/*
 * Refers to a parameter by name, with a type supplied by the caller; the term holds only that name
 * and type.
 */
package fiber.core.impl.term.ref;

import fiber.core.api.Location;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.ref.ParamReference;
import fiber.core.api.type.Type;
import fiber.core.impl.term.TermImpl;

public class ParamReferenceImpl extends TermImpl implements ParamReference {
    private final String name;

    public ParamReferenceImpl(Location location, String name, Type type) {
        super(location, type);
        this.name = name;
    }

    public String getParamName() { return name; }

    public Object accept(TermVisitor visitor) { return visitor.visitParamReference(this); }
}
