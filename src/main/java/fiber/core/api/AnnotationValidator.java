/*
 * Declares the hooks a validator receives during one validation pass: init, preProcess, a visit
 * for the model, each entity with its properties and filters, each service and function, and
 * postProcess last.
 */
package fiber.core.api;

import fiber.core.api.entity.CriteriaFilter;
import fiber.core.api.entity.DataProperty;
import fiber.core.api.entity.Entity;
import fiber.core.api.entity.IdProperty;
import fiber.core.api.entity.PassthroughFilter;
import fiber.core.api.scope.Resolver;
import fiber.core.api.service.Function;
import fiber.core.api.service.Service;

/** Checks annotations while a model resolves; each visit returns false on an error. */
public interface AnnotationValidator {
    /**
     * The id keys the model's validator map, so registering a second validator with the same id
     * replaces the first.
     */
    String getId();
    void init(Resolver resolver, BuildContext buildContext);
    boolean preProcess();
    boolean postProcess();
    boolean visitModel(Model model);
    boolean visitEntity(Entity entity);
    boolean visitDataProperty(DataProperty dataProperty);
    boolean visitIdProperty(IdProperty idProperty);
    boolean visitPassthroughFilter(PassthroughFilter filter);
    boolean visitCriteriaFilter(CriteriaFilter filter);
    boolean visitService(Service service);
    boolean visitFunction(Function function);
}
