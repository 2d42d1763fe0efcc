/*
 * Hands out new term nodes. Each method passes its arguments straight to one implementation
 * class's constructor, with no checks or caching, so every call returns a distinct object.
 */
package fiber.core.impl.term;

import fiber.core.api.Location;
import fiber.core.api.entity.Entity;
import fiber.core.api.entity.Property;
import fiber.core.api.term.IsMissingTerm;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermFactory;
import fiber.core.api.term.literal.BooleanLiteral;
import fiber.core.api.term.logic.OrTerm;
import fiber.core.api.term.ref.PropertyReference;
import fiber.core.api.term.ref.Reference;
import fiber.core.api.term.ref.ThisReference;
import fiber.core.api.type.base.BaseTypes;
import fiber.core.impl.term.literal.BooleanLiteralImpl;
import fiber.core.impl.term.logic.OrTermImpl;
import fiber.core.impl.term.ref.PropertyReferenceImpl;
import fiber.core.impl.term.ref.ThisReferenceImpl;

/** Builds term nodes; the base types are kept for subclasses. */
public class TermFactoryImpl implements TermFactory {
    /**
     * Protected and returned by getBaseTypes, but the terms built here do not use it.
     * BooleanLiteralImpl, for example, takes its boolean type from the shared BaseTypesImpl
     * instance instead.
     */
    protected final BaseTypes baseTypes;

    public TermFactoryImpl(BaseTypes baseTypes) { this.baseTypes = baseTypes; }

    public BaseTypes getBaseTypes() { return baseTypes; }

    public PropertyReference newPropertyReference(Location location, Term base, Property property) {
        return new PropertyReferenceImpl(location, base, property);
    }

    public ThisReference newThisReference(Location location, Entity entity) {
        return new ThisReferenceImpl(location, entity);
    }

    public IsMissingTerm newIsMissingTerm(Location location, Reference reference) {
        return new IsMissingTermImpl(location, reference);
    }

    public OrTerm newOrTerm(Location location, Term left, Term right) {
        return new OrTermImpl(location, left, right);
    }

    /**
     * The literal comes back already typed as boolean, so it never needs computeType.
     */
    public BooleanLiteral newBooleanConstant(Location location, boolean value) {
        return new BooleanLiteralImpl(location, value);
    }
}
