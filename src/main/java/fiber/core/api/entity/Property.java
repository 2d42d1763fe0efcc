/*
 * A declaration belonging to an entity that carries a type.
 */
package fiber.core.api.entity;

import fiber.core.api.Declaration;
import fiber.core.api.type.Type;

public interface Property extends Declaration {
    Type getType();
}
