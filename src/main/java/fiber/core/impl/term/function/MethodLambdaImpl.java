/*
 * Method lambda term that carries only a location and a given type, with no body or parameters
 * held here. Visitors reach it through visitMethodLambda.
 */
package fiber.core.impl.term.function;

import fiber.core.api.Location;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.function.MethodLambda;
import fiber.core.api.type.Type;
import fiber.core.impl.term.TermImpl;

public class MethodLambdaImpl extends TermImpl implements MethodLambda {
    public MethodLambdaImpl(Location location, Type type) { super(location, type); }

    public Object accept(TermVisitor visitor) { return visitor.visitMethodLambda(this); }
}
