/*
 * A service function prototype that keeps its parameter and return type expressions as text until
 * resolve runs. Instances come only from newPrototype, because the constructor is private. resolve
 * builds a FunctionType from the texts and keeps it for getSignature.
 */
package fiber.core.impl.service;

import fiber.core.api.BuildContext;
import fiber.core.api.Location;
import fiber.core.api.scope.Resolver;
import fiber.core.api.service.Function;
import fiber.core.api.type.FunctionType;
import fiber.core.api.type.Type;
import fiber.core.impl.DeclarationImpl;
import fiber.core.impl.type.FunctionTypeImpl;

/** A function declared by its parameter and return type expressions; typed by its service's buildStructure. */
public class FunctionImpl extends DeclarationImpl implements Function {
    private final String parameters;
    private final String returnType;
    /**
     * Null before resolve, and after a resolve that gets no signature back.
     */
    private FunctionType signature;

    private FunctionImpl(Location location, String name, String parameters, String returnType) {
        super(location, name);
        this.parameters = parameters;
        this.returnType = returnType;
    }

    /** @param parameters such as "name : String, age : int" */
    public static FunctionImpl newPrototype(Location location, String name, String parameters, String returnType) {
        return new FunctionImpl(location, name, parameters, returnType);
    }

    public FunctionType getSignature() { return signature; }

    /**
     * An unknown return type is reported, but the signature call below still runs with a null
     * return type. Success depends only on whether a signature comes back.
     */
    boolean resolve(Resolver resolver, BuildContext buildContext) {
        Type ret = resolver.resolveType(returnType);
        if (ret == null) {
            buildContext.error(getLocation(), "Unknown return type \"{0}\" of function \"{1}\"", returnType, getName());
        }
        signature = FunctionTypeImpl.resolve(resolver, buildContext, getLocation(), parameters, ret);
        return signature != null;
    }
}
