/*
 * Refers to one function of a service. The term's type is taken from the function's signature, not
 * from the constructor, and visitors are sent to their function-reference case.
 */
package fiber.core.impl.term.ref;

import fiber.core.api.Location;
import fiber.core.api.service.Function;
import fiber.core.api.service.Service;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.ref.FunctionReference;
import fiber.core.api.type.Type;
import fiber.core.impl.term.TermImpl;

/** service.function, typed by the function's signature. */
public class FunctionReferenceImpl extends TermImpl implements FunctionReference {
    private final Service service;
    private final Function function;

    public FunctionReferenceImpl(Location location, Service service, Function function) {
        // A null type is passed here, and computeType returns the function's signature instead.
        super(location, null);
        this.service = service;
        this.function = function;
    }

    public Service getService() { return service; }
    public Function getFunction() { return function; }
    /**
     * Reads the name from the function on each call, so a null function makes this throw.
     */
    public String getFunctionName() { return function.getName(); }

    @Override
    protected Type computeType() { return function.getSignature(); }

    public Object accept(TermVisitor visitor) { return visitor.visitFunctionReference(this); }
}
