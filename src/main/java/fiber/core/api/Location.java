package fiber.core.api;

/** Where a definition or term comes from; its toString is used in messages. */
public interface Location {
}
