package fiber.core.api.type;

public interface Type {
    /** @return the type's text, such as int, Order or Order[] */
    String getExpression();
    boolean isCollectionType();
    /** @return the innermost element type of a collection, else this */
    Type getLeafType();
    boolean isEntity();
    boolean isPersistentEntity();
    boolean isSubtypeOf(Type other);
}
