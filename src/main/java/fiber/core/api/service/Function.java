/*
 * A service function: a declaration with a function-typed signature.
 */
package fiber.core.api.service;

import fiber.core.api.Declaration;
import fiber.core.api.type.FunctionType;

public interface Function extends Declaration {
    FunctionType getSignature();
}
