/*
 * A property; ModelImpl treats it as an IdProperty when isId is true.
 */
package fiber.core.api.entity;

public interface DataProperty extends Property {
    boolean isId();
}
