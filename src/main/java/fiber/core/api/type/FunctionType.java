/*
 * A return type plus getArity parameters, each read by index as name and type.
 */
package fiber.core.api.type;

public interface FunctionType extends Type {
    Type getReturnType();
    Iterable<String> getParameterNames();
    int getArity();
    String getParameterName(int index);
    Type getParameterType(int index);
}
