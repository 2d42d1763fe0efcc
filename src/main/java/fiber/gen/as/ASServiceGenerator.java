/*
 * Adds a service to the template data under the key service, on top of the shared template
 * generator.
 */
package fiber.gen.as;

import fiber.core.api.BuildContext;
import fiber.core.api.service.Service;

public class ASServiceGenerator extends ASClassGenerator {
    public ASServiceGenerator() { super(); }
    public ASServiceGenerator(BuildContext buildContext) { super(buildContext); }
    public void setService(Service service) { addContextVariable("service", service); }
}
