/*
 * A service is a named set of function prototypes keyed by name, with a flag for implicit services
 * and an optional link to a corresponding entity. buildStructure types each function's signature,
 * while the term steps have no work because the functions have no bodies. Annotation validators
 * visit the service first and then each function in declaration order.
 */
package fiber.core.impl.service;

import fiber.core.api.AnnotationValidator;
import fiber.core.api.BuildContext;
import fiber.core.api.Location;
import fiber.core.api.entity.Entity;
import fiber.core.api.scope.Resolver;
import fiber.core.api.service.Function;
import fiber.core.api.service.Service;
import fiber.core.impl.DeclarationImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceImpl extends DeclarationImpl implements Service {
    /**
     * Same-named functions replace earlier ones and keep their position.
     */
    private final Map<String, FunctionImpl> functions = new LinkedHashMap<String, FunctionImpl>();
    /**
     * Both are set after construction: implicit is false and correspondingEntity is null until
     * their setters are called.
     */
    private boolean implicit;
    private Entity correspondingEntity;

    public ServiceImpl(Location location, String name) {
        super(location, name);
    }

    public void addFunction(FunctionImpl function) {
        functions.put(function.getName(), function);
    }

    public void setImplicit(boolean implicit) { this.implicit = implicit; }
    public boolean isImplicit() { return implicit; }
    public void setCorrespondingEntity(Entity entity) { correspondingEntity = entity; }
    public Entity getCorrespondingEntity() { return correspondingEntity; }
    public Function getFunction(String name) { return functions.get(name); }
    /**
     * A new list each call, so callers cannot add or remove functions through it.
     */
    public Iterable<Function> getFunctions() { return new ArrayList<Function>(functions.values()); }

    /** Types the signatures of the functions. */
    public boolean buildStructure(Resolver resolver, BuildContext buildContext) {
        boolean ok = true;
        // &= keeps going after a failure, so every function is resolved and every error reported.
        for (FunctionImpl function : functions.values()) ok &= function.resolve(resolver, buildContext);
        return ok;
    }

    /** Functions here are prototypes without bodies, so there are no terms to parse, type or guard. */
    public boolean parseTerms(Resolver resolver, BuildContext buildContext) { return true; }
    public boolean typeTerms(Resolver resolver, BuildContext buildContext) { return true; }
    public boolean checkGuards(Resolver resolver, BuildContext buildContext) { return true; }

    public boolean acceptAnnotationValidator(AnnotationValidator validator) {
        // Functions are visited even when the service visit fails, and the result is true only if
        // every visit returned true.
        boolean ok = validator.visitService(this);
        for (Function function : functions.values()) ok &= validator.visitFunction(function);
        return ok;
    }
}
