/*
 * Base for filters. It stores the raw parameter text and the implicit flag, and on resolve turns
 * them into a function signature whose return type is a collection of the owning entity, so a
 * filter on Order returns a collection of Order.
 */
package fiber.core.impl.entity;

import fiber.core.api.BuildContext;
import fiber.core.api.Location;
import fiber.core.api.entity.Entity;
import fiber.core.api.entity.Filter;
import fiber.core.api.scope.Resolver;
import fiber.core.api.type.FunctionType;
import fiber.core.impl.DeclarationImpl;
import fiber.core.impl.type.CollectionTypeImpl;
import fiber.core.impl.type.FunctionTypeImpl;

/** A filter takes the parameters given as "name : Type, ..." and returns its entities. */
public abstract class FilterImpl extends DeclarationImpl implements Filter {
    private final String parameters;
    private final boolean implicit;
    /**
     * Null until resolve returns a signature.
     */
    private FunctionType signature;

    protected FilterImpl(Location location, String name, String parameters, boolean implicit) {
        super(location, name);
        this.parameters = parameters;
        this.implicit = implicit;
    }

    public boolean isImplicit() { return implicit; }

    public FunctionType getSignature() { return signature; }

    /**
     * Called from the owning entity's resolve with that entity. A null result from
     * FunctionTypeImpl.resolve leaves the signature null and counts as failure.
     */
    boolean resolve(Entity entity, Resolver resolver, BuildContext buildContext) {
        signature = FunctionTypeImpl.resolve(resolver, buildContext, getLocation(), parameters, new CollectionTypeImpl(entity));
        return signature != null;
    }
}
