/*
 * A declared or implicit entity filter with a function signature; Kind selects among them.
 */
package fiber.core.api.entity;

import fiber.core.api.Declaration;
import fiber.core.api.type.FunctionType;

public interface Filter extends Declaration {
    enum Kind { DECLARED, IMPLICIT, ALL }
    boolean isImplicit();
    FunctionType getSignature();
}
