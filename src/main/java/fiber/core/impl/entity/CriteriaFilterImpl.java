/*
 * A filter that also carries a criteria expression, stored as given. Its parameters and implicit
 * flag go to the shared filter base, which types the signature when the entity resolves.
 */
package fiber.core.impl.entity;

import fiber.core.api.Location;
import fiber.core.api.entity.CriteriaFilter;

public class CriteriaFilterImpl extends FilterImpl implements CriteriaFilter {
    private final String criteriaExpression;

    public CriteriaFilterImpl(Location location, String name, String criteriaExpression, String parameters, boolean implicit) {
        super(location, name, parameters, implicit);
        this.criteriaExpression = criteriaExpression;
    }

    public String getCriteriaExpression() { return criteriaExpression; }
}
