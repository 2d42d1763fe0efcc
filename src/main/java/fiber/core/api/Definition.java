package fiber.core.api;

/** A top-level declaration of a model: an entity or a service. */
public interface Definition extends Declaration {
}
