package fiber.core.api.entity;

import fiber.core.api.Declaration;

import java.util.Collection;

public interface Variant extends Declaration {
    String getSelectorExpression();
    /** @return the service.function names referenced by the selector */
    Collection<String> getSelectorServiceReferences(boolean transitive, boolean functionsOnly);
}
