/*
 * A named, annotated declaration listed among an entity's methods.
 */
package fiber.core.api.entity;

import fiber.core.api.Declaration;

public interface Method extends Declaration {
}
