/*
 * Gives every validator hook a default that returns true and reports nothing, and keeps the
 * resolver and context passed to init. A subclass therefore needs only getId and the visits it
 * checks. ModelImpl calls init at the start of each validation pass, so after that the fields hold
 * that pass's objects.
 */
package fiber.core.impl;

import fiber.core.api.AnnotationValidator;
import fiber.core.api.BuildContext;
import fiber.core.api.Model;
import fiber.core.api.entity.CriteriaFilter;
import fiber.core.api.entity.DataProperty;
import fiber.core.api.entity.Entity;
import fiber.core.api.entity.IdProperty;
import fiber.core.api.entity.PassthroughFilter;
import fiber.core.api.scope.Resolver;
import fiber.core.api.service.Function;
import fiber.core.api.service.Service;

/** A validator that accepts everything; subclasses override the visits they check. */
public abstract class AbstractAnnotationValidator implements AnnotationValidator {
    /**
     * Both fields stay null until init runs, so a visit called outside a validation pass has no
     * resolver or context to use.
     */
    protected Resolver resolver;
    protected BuildContext buildContext;

    public void init(Resolver resolver, BuildContext buildContext) {
        this.resolver = resolver;
        this.buildContext = buildContext;
    }

    public Resolver getResolver() {
        return resolver;
    }

    public boolean preProcess() { return true; }
    public boolean postProcess() { return true; }
    public boolean visitModel(Model model) { return true; }
    public boolean visitEntity(Entity entity) { return true; }
    public boolean visitDataProperty(DataProperty dataProperty) { return true; }
    public boolean visitIdProperty(IdProperty idProperty) { return true; }
    public boolean visitPassthroughFilter(PassthroughFilter filter) { return true; }
    public boolean visitCriteriaFilter(CriteriaFilter filter) { return true; }
    public boolean visitService(Service service) { return true; }
    public boolean visitFunction(Function function) { return true; }
}
