package fiber.core.api.scope;

import fiber.core.api.Location;
import fiber.core.api.entity.CriteriaFilter;

public interface DefinitionFactory {
    /** @return a new explicit filter, not yet attached to an entity */
    CriteriaFilter newCriteriaFilter(Location location, String name, String criteriaExpression, String parameterExpression);
}
