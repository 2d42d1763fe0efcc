package fiber.core.api;

import fiber.core.api.entity.Entity;
import fiber.core.api.service.Service;
import fiber.core.api.type.base.BaseTypes;

import java.util.Collection;
import java.util.Map;

public interface Model {
    String getName();
    Collection<Entity> getEntities();
    Entity getEntity(String name);
    Collection<Service> getServices();
    Service getService(String name);
    String getAnnotationItem(String group, String item);
    Map<String, String> getAnnotationGroup(String group);
    BaseTypes getBaseTypes();
    void registerAnnotationValidator(AnnotationValidator validator);
    AnnotationValidator getAnnotationValidator(String id);
    /**
     * Resolves names and types, then runs the registered validators; unless forced, a model that
     * is already resolved is left as it is. @return true without errors
     */
    boolean resolve(BuildContext buildContext, boolean force);
    boolean isResolved();
}
