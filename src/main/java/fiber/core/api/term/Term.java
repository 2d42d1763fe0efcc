package fiber.core.api.term;

import fiber.core.api.BuildContext;
import fiber.core.api.Location;
import fiber.core.api.scope.Resolver;
import fiber.core.api.type.Type;

public interface Term {
    Object accept(TermVisitor visitor);
    Type getType();
    Location getLocation();
    /** Computes (if needed) and returns this term's type. */
    Type calculateType(Resolver resolver, BuildContext buildContext);
}
