/*
 * Holds a model's entities, services and annotation validators, each keyed by name or id in
 * insertion order, plus a flag telling whether the current contents passed resolution. Adding an
 * entity, service or validator clears the flag. Resolve types every entity, runs the service
 * phases, and only if those reported no error runs each validator's pass over the model, its
 * entities with their properties and filters, and then its services.
 */
package fiber.core.impl;

import fiber.core.api.AnnotationValidator;
import fiber.core.api.BuildContext;
import fiber.core.api.Model;
import fiber.core.api.entity.DataProperty;
import fiber.core.api.entity.Entity;
import fiber.core.api.entity.Filter;
import fiber.core.api.entity.IdProperty;
import fiber.core.api.entity.PassthroughFilter;
import fiber.core.api.entity.CriteriaFilter;
import fiber.core.api.service.Service;
import fiber.core.api.type.base.BaseTypes;
import fiber.core.impl.entity.EntityImpl;
import fiber.core.impl.scope.ResolverImpl;
import fiber.core.impl.service.ServiceImpl;
import fiber.core.impl.type.base.BaseTypesImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModelImpl extends DeclarationImpl implements Model {
    /**
     * Putting an existing name replaces the earlier value but keeps its first position, so
     * resolution still visits it in the original order.
     */
    private final Map<String, Entity> entities = new LinkedHashMap<String, Entity>();
    private final Map<String, Service> services = new LinkedHashMap<String, Service>();
    private final Map<String, AnnotationValidator> validators = new LinkedHashMap<String, AnnotationValidator>();
    private boolean resolved;

    public ModelImpl(String name) {
        // A model has no location, so getLocation returns null.
        super(null, name);
    }

    /** A new declaration has not been resolved yet, so the model must be resolved again. */
    public void addEntity(EntityImpl entity) { entities.put(entity.getName(), entity); resolved = false; }
    public void addService(ServiceImpl service) { services.put(service.getName(), service); resolved = false; }
    public Collection<Entity> getEntities() { return new ArrayList<Entity>(entities.values()); }
    public Entity getEntity(String name) { return entities.get(name); }
    public Collection<Service> getServices() { return new ArrayList<Service>(services.values()); }
    public Service getService(String name) { return services.get(name); }
    public BaseTypes getBaseTypes() { return BaseTypesImpl.getInstance(); }
    public boolean isResolved() { return resolved; }

    /** A newly registered validator has not run yet, so the model must be resolved again. */
    public void registerAnnotationValidator(AnnotationValidator validator) {
        validators.put(validator.getId(), validator);
        resolved = false;
    }

    public AnnotationValidator getAnnotationValidator(String id) {
        return validators.get(id);
    }

    /**
     * Types the entities and services, then runs each registered validator over the model; the
     * model counts as resolved when no error was reported. Unless forced, a resolved model stays.
     */
    public boolean resolve(BuildContext buildContext, boolean force) {
        // Without force, a resolved model returns true at once and reports nothing; a failed
        // resolution leaves the flag false, so the next call runs again.
        if (resolved && !force) return true;
        // Counting from here means errors already in the context, such as those of an earlier
        // model, do not make this model fail.
        buildContext.pushErrorCount();
        ResolverImpl resolver = new ResolverImpl(this);
        for (Entity entity : entities.values()) EntityImpl.resolve(entity, resolver, buildContext);
        for (Service service : services.values()) {
            // The && chain skips a service's later phases once one returns false, but the
            // remaining services still run.
            if (service.buildStructure(resolver, buildContext) && service.parseTerms(resolver, buildContext)
                && service.typeTerms(resolver, buildContext)) service.checkGuards(resolver, buildContext);
        }
        resolved = buildContext.popErrorCount() == 0;
        if (resolved) {
            buildContext.pushErrorCount();
            // Validators run in registration order, each in its own full pass; the errors they add
            // alone decide the flag now.
            for (AnnotationValidator validator : validators.values()) validate(validator, resolver, buildContext);
            resolved = buildContext.popErrorCount() == 0;
        }
        return resolved;
    }

    /**
     * The visits' return values are not checked; only errors reported to the build context decide
     * whether resolve succeeds.
     */
    private void validate(AnnotationValidator validator, ResolverImpl resolver, BuildContext buildContext) {
        validator.init(resolver, buildContext);
        validator.preProcess();
        validator.visitModel(this);
        for (Entity entity : entities.values()) {
            // The type scope makes this entity the resolver's ambient entity during its visits,
            // and popScope restores the outer scope before the next entity.
            resolver.pushTypeScope(entity);
            validator.visitEntity(entity);
            for (DataProperty property : entity.getDataProperties()) {
                // A property whose isId is true must be an IdProperty, or the cast throws
                // ClassCastException.
                if (property.isId()) validator.visitIdProperty((IdProperty) property);
                else validator.visitDataProperty(property);
            }
            for (Filter filter : entity.getFilters(Filter.Kind.ALL)) {
                // Any filter that is not a PassthroughFilter is cast to CriteriaFilter.
                if (filter instanceof PassthroughFilter) validator.visitPassthroughFilter((PassthroughFilter) filter);
                else validator.visitCriteriaFilter((CriteriaFilter) filter);
            }
            resolver.popScope();
        }
        for (Service service : services.values()) service.acceptAnnotationValidator(validator);
        validator.postProcess();
    }
}
