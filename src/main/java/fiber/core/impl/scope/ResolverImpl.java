/*
 * Turns type expressions into Types for one model and tracks a stack of entity scopes pushed
 * during resolution; the top of the stack is the ambient entity. Definitions made through its
 * factory are always explicit criteria filters.
 */
package fiber.core.impl.scope;

import fiber.core.api.Model;
import fiber.core.api.entity.Entity;
import fiber.core.api.scope.DefinitionFactory;
import fiber.core.api.scope.Resolver;
import fiber.core.api.type.Type;
import fiber.core.impl.entity.CriteriaFilterImpl;
import fiber.core.impl.type.CollectionTypeImpl;

import java.util.ArrayDeque;
import java.util.Deque;

/** Resolves type names against a model's base types and entities; keeps a stack of entity scopes. */
public class ResolverImpl implements Resolver {
    private final Model model;
    /**
     * push and peek both work on the head, so the entity pushed last is the ambient one. peek
     * gives null on an empty stack, while pop throws.
     */
    private final Deque<Entity> scopes = new ArrayDeque<Entity>();
    private final DefinitionFactory definitionFactory = (location, name, criteria, parameters) ->
        new CriteriaFilterImpl(location, name, criteria, parameters, false);

    public ResolverImpl(Model model) {
        this.model = model;
    }

    public Model getModel() { return model; }
    public DefinitionFactory getDefinitionFactory() { return definitionFactory; }
    public void pushTypeScope(Entity entity) { scopes.push(entity); }
    public void popScope() { scopes.pop(); }
    public Entity getAmbientEntity() { return scopes.peek(); }

    public Type resolveType(String expression) {
        // Each trailing [] wraps one collection level: "Order[][]" resolves "Order[]", which
        // resolves "Order", giving a collection of a collection of Order. A null at any level
        // makes the whole result null.
        if (expression.endsWith("[]")) {
            Type element = resolveType(expression.substring(0, expression.length() - 2).trim());
            return element == null ? null : new CollectionTypeImpl(element);
        }
        // Entities are looked up before base types, so an entity named like a base type hides that
        // base type.
        Type type = model.getEntity(expression);
        return type != null ? type : model.getBaseTypes().getType(expression);
    }
}
