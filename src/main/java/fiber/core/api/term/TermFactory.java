/*
 * Creates terms without parsing text: property and this references, an is-missing check on a
 * reference, an or of two terms, and a boolean constant. Every method takes a location first.
 */
package fiber.core.api.term;


import fiber.core.api.Location;
import fiber.core.api.entity.Entity;
import fiber.core.api.entity.Property;
import fiber.core.api.term.literal.BooleanLiteral;
import fiber.core.api.term.logic.OrTerm;
import fiber.core.api.term.ref.PropertyReference;
import fiber.core.api.term.ref.Reference;
import fiber.core.api.term.ref.ThisReference;

public interface TermFactory {
    PropertyReference newPropertyReference(Location location, Term base, Property property);
    ThisReference newThisReference(Location location, Entity entity);
    IsMissingTerm newIsMissingTerm(Location location, Reference reference);
    OrTerm newOrTerm(Location location, Term left, Term right);
    BooleanLiteral newBooleanConstant(Location location, boolean value);
}
