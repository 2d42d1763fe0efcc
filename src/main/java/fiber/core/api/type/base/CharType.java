/*
 * The base character type, a Type subtype that adds no members.
 */
package fiber.core.api.type.base;

import fiber.core.api.type.Type;

public interface CharType extends Type {
}
