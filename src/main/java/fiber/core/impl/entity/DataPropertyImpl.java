/*
 * Holds a property's name and its type expression, and turns the expression into a Type through
 * the resolver when the owning entity resolves. Until then getType returns null.
 */
package fiber.core.impl.entity;

import fiber.core.api.BuildContext;
import fiber.core.api.Location;
import fiber.core.api.entity.DataProperty;
import fiber.core.api.entity.IdProperty;
import fiber.core.api.scope.Resolver;
import fiber.core.api.type.Type;
import fiber.core.impl.DeclarationImpl;

/** A property whose type is named by an expression such as int or Order[], typed on resolve. */
public class DataPropertyImpl extends DeclarationImpl implements DataProperty {
    private final String typeExpression;
    private Type type;

    public DataPropertyImpl(Location location, String name, String typeExpression) {
        super(location, name);
        this.typeExpression = typeExpression;
    }

    public Type getType() { return type; }

    /**
     * True only for instances that implement IdProperty, such as IdPropertyImpl. The entity relies
     * on this to pick out its id properties.
     */
    public boolean isId() { return this instanceof IdProperty; }

    /**
     * If the resolver finds no type, this reports an error naming both the expression and the
     * property, leaves type null and returns false.
     */
    boolean resolve(Resolver resolver, BuildContext buildContext) {
        type = resolver.resolveType(typeExpression);
        if (type == null) {
            buildContext.error(getLocation(), "Unknown type \"{0}\" of property \"{1}\"", typeExpression, getName());
        }
        return type != null;
    }
}
