/*
 * A filter whose criterion is given as an expression string.
 */
package fiber.core.api.entity;

public interface CriteriaFilter extends Filter {
    String getCriteriaExpression();
}
