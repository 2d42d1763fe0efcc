/*
 * A reference to a service's function, available as objects and as the function's name.
 */
package fiber.core.api.term.ref;

import fiber.core.api.term.Term;

import fiber.core.api.service.Function;
import fiber.core.api.service.Service;

public interface FunctionReference extends Reference { Service getService(); Function getFunction(); String getFunctionName(); }
