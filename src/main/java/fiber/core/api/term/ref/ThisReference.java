/*
 * A reference kind adding no members; TermFactory creates it for an entity.
 */
package fiber.core.api.term.ref;


public interface ThisReference extends Reference {}
