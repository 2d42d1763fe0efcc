/*
 * A term wrapping one reference; TermFactory.newIsMissingTerm creates it.
 */
package fiber.core.api.term;


import fiber.core.api.term.ref.Reference;

public interface IsMissingTerm extends Term { Reference getReference(); }
