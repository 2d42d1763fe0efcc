/*
 * A definition holding functions, which may be implicit with a corresponding entity.
 */
package fiber.core.api.service;

import fiber.core.api.AnnotationValidator;
import fiber.core.api.BuildContext;
import fiber.core.api.Definition;
import fiber.core.api.entity.Entity;
import fiber.core.api.scope.Resolver;

public interface Service extends Definition {
    boolean isImplicit();
    Entity getCorrespondingEntity();
    Function getFunction(String name);
    Iterable<Function> getFunctions();
    /**
     * ModelImpl calls buildStructure, parseTerms, typeTerms and checkGuards in that order,
     * stopping a service's phases at the first false.
     */
    boolean buildStructure(Resolver resolver, BuildContext buildContext);
    boolean parseTerms(Resolver resolver, BuildContext buildContext);
    boolean typeTerms(Resolver resolver, BuildContext buildContext);
    boolean checkGuards(Resolver resolver, BuildContext buildContext);
    /** Visits this service, then each function; @return true if every visit did */
    boolean acceptAnnotationValidator(AnnotationValidator validator);
}
