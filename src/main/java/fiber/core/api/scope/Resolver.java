package fiber.core.api.scope;

import fiber.core.api.Model;
import fiber.core.api.entity.Entity;
import fiber.core.api.type.Type;

public interface Resolver {
    Model getModel();
    DefinitionFactory getDefinitionFactory();
    void pushTypeScope(Entity entity);
    void popScope();
    /** @return the entity of the innermost type scope, or null */
    Entity getAmbientEntity();
    /** @return the type named by an expression such as int, Order or Order[], or null */
    Type resolveType(String expression);
}
