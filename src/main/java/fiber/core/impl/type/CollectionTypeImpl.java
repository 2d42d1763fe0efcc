/*
 * Describes a collection whose elements share one type, and hands naming, leaf lookup, subtyping
 * and equality on to that element type.
 */
package fiber.core.impl.type;

import fiber.core.api.type.CollectionType;
import fiber.core.api.type.Type;

public class CollectionTypeImpl implements CollectionType {
    private final Type elementType;

    public CollectionTypeImpl(Type elementType) {
        this.elementType = elementType;
    }

    public Type getElementType() { return elementType; }
    /**
     * Nested collections stack the suffix, e.g. a collection of int collections gives int[][].
     */
    public String getExpression() { return elementType.getExpression() + "[]"; }
    public boolean isCollectionType() { return true; }
    /**
     * Unwraps every level of nesting, so int[][] has the leaf type int.
     */
    public Type getLeafType() { return elementType.getLeafType(); }
    public boolean isEntity() { return false; }
    public boolean isPersistentEntity() { return false; }

    public boolean isSubtypeOf(Type other) {
        // Covariant: a collection of B is a subtype of a collection of A whenever B is a subtype
        // of A.
        return other instanceof CollectionType && elementType.isSubtypeOf(((CollectionType) other).getElementType());
    }

    public boolean equals(Object other) {
        return other instanceof CollectionType && elementType.equals(((CollectionType) other).getElementType());
    }

    public int hashCode() {
        // Adding 1 separates a collection's hash from its element type's hash, while staying
        // consistent with equals, which compares only element types.
        return elementType.hashCode() + 1;
    }
}
