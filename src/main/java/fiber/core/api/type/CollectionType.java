/*
 * A type that has an element type, returned by getElementType.
 */
package fiber.core.api.type;

public interface CollectionType extends Type {
    Type getElementType();
}
