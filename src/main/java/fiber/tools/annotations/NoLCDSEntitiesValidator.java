/*
 * Rejects LCDS-backed entities: each visited entity whose ServerProperties.ServerType annotation
 * is exactly "LCDS" gets an error at its location.
 */
package fiber.tools.annotations;

import fiber.core.api.AnnotationValidator;
import fiber.core.api.entity.Entity;
import fiber.core.impl.AbstractAnnotationValidator;

public class NoLCDSEntitiesValidator extends AbstractAnnotationValidator
        implements AnnotationValidator
{
    /**
     * Identifier returned by getId.
     */
    public final static String ID = "fiber.tools.annotations.NoLCDSEntitiesValidator";

    public String getId()
    {
        return ID;
    }

    /** @return true iff no error was reported for the entity (an LCDS managed entity is an error) **/
    @Override
    public boolean visitEntity(Entity def) {
        // Bracketing the check with push and pop makes the visit return false only when an error
        // was reported for this entity.
        buildContext.pushErrorCount();
        if ("LCDS".equals(def.getAnnotationItem("ServerProperties", "ServerType"))) {
            buildContext.error(def.getLocation(), "The model may not contain any LCDS backed entities.");
        }
        return buildContext.popErrorCount() == 0;
    }

}
