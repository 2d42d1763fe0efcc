/*
 * Refers to a property on a base term. It is built either from a Property object, whose name and
 * type it takes, or from a bare name with an explicit type when no Property is at hand.
 */
package fiber.core.impl.term.ref;

import fiber.core.api.Location;
import fiber.core.api.entity.Property;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.ref.PropertyReference;
import fiber.core.api.type.Type;
import fiber.core.impl.term.TermImpl;

/** base.name, typed by the property's type (looked up when first needed) or by a given type. */
public class PropertyReferenceImpl extends TermImpl implements PropertyReference {
    private final Term base;
    private final String name;
    private final Property property;

    public PropertyReferenceImpl(Location location, Term base, Property property) {
        super(location, null);
        this.base = base;
        // The name is read from the property, so a null property throws here.
        this.name = property.getName();
        this.property = property;
    }

    public PropertyReferenceImpl(Location location, Term base, String name, Type type) {
        super(location, type);
        this.base = base;
        this.name = name;
        // References built this way have no Property, so getProperty returns null for them.
        this.property = null;
    }

    public Term getBaseTerm() { return base; }
    public String getPropertyName() { return name; }
    public Property getProperty() { return property; }

    /**
     * Returns null for the name-and-type constructor, whose type was already handed to the base
     * class.
     */
    @Override
    protected Type computeType() { return property == null ? null : property.getType(); }

    public Object accept(TermVisitor visitor) { return visitor.visitPropertyReference(this); }
}
