/*
 * A data property, visited through visitIdProperty when its isId is true.
 */
package fiber.core.api.entity;

public interface IdProperty extends DataProperty {
}
