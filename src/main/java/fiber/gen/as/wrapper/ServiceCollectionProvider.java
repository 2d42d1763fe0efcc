/*
 * Contract for looking up the model's services as a whole, in annotated, unannotated, explicit or
 * implicit subsets, or one service by name.
 */
package fiber.gen.as.wrapper;

import fiber.core.api.service.Service;

import java.util.Collection;

public interface ServiceCollectionProvider {
    Collection<Service> getAllServices();
    Collection<Service> getAnnotatedServices();
    Collection<Service> getExplicitServices();
    Collection<Service> getImplicitServices();
    Collection<Service> getUnAnnotatedServices();
    Service getService(String serviceName);
}
