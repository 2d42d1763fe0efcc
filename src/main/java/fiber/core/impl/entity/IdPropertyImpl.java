/*
 * A data property that counts as an id only through its type, which isId and getIdProperties
 * check.
 */
package fiber.core.impl.entity;

import fiber.core.api.Location;
import fiber.core.api.entity.IdProperty;

public class IdPropertyImpl extends DataPropertyImpl implements IdProperty {
    public IdPropertyImpl(Location location, String name, String typeExpression) {
        super(location, name, typeExpression);
    }
}
