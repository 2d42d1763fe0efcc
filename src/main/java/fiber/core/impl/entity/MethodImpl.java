/*
 * Holds only a location and a name. Entities key methods by name, so a later method with the same
 * name replaces it.
 */
package fiber.core.impl.entity;

import fiber.core.api.Location;
import fiber.core.api.entity.Method;
import fiber.core.impl.DeclarationImpl;

/** A method declared on an entity. */
public class MethodImpl extends DeclarationImpl implements Method {
    public MethodImpl(Location location, String name) {
        super(location, name);
    }
}
