/*
 * Call of a target term with argument terms. Visitors reach it through visitInvocation.
 */
package fiber.core.impl.term.function;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.function.Invocation;
import fiber.core.api.type.FunctionType;
import fiber.core.api.type.Type;
import fiber.core.impl.term.TermImpl;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** target(arguments), typed by the target's return type unless a type is given. */
public class InvocationImpl extends TermImpl implements Invocation {
    private final Term target;
    private final List<Term> arguments;

    public InvocationImpl(Location location, Term target, List<? extends Term> arguments, Type type) {
        super(location, type);
        this.target = target;
        // Copied into an unmodifiable list, so later changes to the caller's list do not reach the
        // term, and getArguments cannot be used to change it.
        this.arguments = Collections.unmodifiableList(new ArrayList<Term>(arguments));
    }

    public Term getTarget() { return target; }
    public Iterable<Term> getArguments() { return arguments; }

    /**
     * Used only when no type was given. A target typed as a FunctionType supplies its return type;
     * any other target type, or none, gives null.
     */
    @Override
    protected Type computeType() {
        Type t = typeOf(target);
        return t instanceof FunctionType ? ((FunctionType) t).getReturnType() : null;
    }

    public Object accept(TermVisitor visitor) { return visitor.visitInvocation(this); }
}
