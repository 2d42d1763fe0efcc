/*
 * Builds and describes function signatures as parallel lists of parameter names and types plus a
 * return type. resolve parses them from text and getExpression renders them back. The two lists
 * must stay the same length and in step, since index i of each describes the same parameter.
 */
package fiber.core.impl.type;

import fiber.core.api.BuildContext;
import fiber.core.api.Location;
import fiber.core.api.scope.Resolver;
import fiber.core.api.type.FunctionType;
import fiber.core.api.type.Type;

import java.util.ArrayList;
import java.util.List;

public class FunctionTypeImpl implements FunctionType {
    private final List<String> names;
    private final List<Type> types;
    private final Type returnType;

    public FunctionTypeImpl(List<String> names, List<Type> types, Type returnType) {
        // The lists are stored as given, not copied.
        this.names = names;
        this.types = types;
        this.returnType = returnType;
    }

    /**
     * Resolves a parameter list such as "name : String, age : int" and a return type.
     * @return the signature, or null after an error for a malformed parameter or unknown type
     */
    public static FunctionTypeImpl resolve(Resolver resolver, BuildContext buildContext, Location location,
                                           String parameters, Type returnType) {
        List<String> names = new ArrayList<String>();
        List<Type> types = new ArrayList<Type>();
        // A null return type forces a null result, but the parameters are still parsed, so every
        // parameter error is reported in the same pass.
        boolean ok = returnType != null;
        if (parameters != null && !parameters.trim().isEmpty()) {
            // An empty piece between commas, as in a,,b, has no colon and is reported as invalid.
            for (String parameter : parameters.split(",")) {
                String[] parts = parameter.split(":");
                // A piece needs exactly one colon; a piece such as x : int : y splits into three
                // parts and is rejected without resolving anything.
                Type type = parts.length == 2 ? resolver.resolveType(parts[1].trim()) : null;
                if (type == null) {
                    buildContext.error(location, "Invalid parameter \"{0}\"", parameter.trim());
                    ok = false;
                } else {
                    names.add(parts[0].trim());
                    types.add(type);
                }
            }
        }
        // E.g. "name : String, age : int" with a valid return type gives arity 2 with the names
        // name and age, provided the resolver knows both types.
        return ok ? new FunctionTypeImpl(names, types, returnType) : null;
    }

    public Type getReturnType() { return returnType; }
    public Iterable<String> getParameterNames() { return names; }
    public int getArity() { return names.size(); }
    public String getParameterName(int index) { return names.get(index); }
    public Type getParameterType(int index) { return types.get(index); }

    public String getExpression() {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < names.size(); i++) {
            sb.append(i == 0 ? "" : ", ").append(names.get(i)).append(" : ").append(types.get(i).getExpression());
        }
        // E.g. one int parameter a and a void return render as (a : int) : void; no parameters
        // give () : void.
        return sb.append(") : ").append(returnType.getExpression()).toString();
    }

    public boolean isCollectionType() { return false; }
    public Type getLeafType() { return this; }
    public boolean isEntity() { return false; }
    public boolean isPersistentEntity() { return false; }
    /**
     * Only the same instance counts, so two signatures built separately with the same parameters
     * are not subtypes of each other.
     */
    public boolean isSubtypeOf(Type other) { return other == this; }
}
