/*
 * Lambda term that carries only a location and a given type, with no body or parameters held here.
 * Visitors reach it through visitLambda.
 */
package fiber.core.impl.term.function;

import fiber.core.api.Location;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.function.Lambda;
import fiber.core.api.type.Type;
import fiber.core.impl.term.TermImpl;

public class LambdaImpl extends TermImpl implements Lambda {
    public LambdaImpl(Location location, Type type) { super(location, type); }

    public Object accept(TermVisitor visitor) { return visitor.visitLambda(this); }
}
