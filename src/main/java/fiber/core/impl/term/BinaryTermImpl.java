/*
 * Shared base for two-operand terms. It holds left and right and passes a null type up, so the
 * type is computed lazily from the operands on first getType.
 */
package fiber.core.impl.term;

import fiber.core.api.Location;
import fiber.core.api.term.BinaryTerm;
import fiber.core.api.term.Term;
import fiber.core.api.type.Type;

/** Typed by the left operand unless a subclass says otherwise. */
public abstract class BinaryTermImpl extends TermImpl implements BinaryTerm {
    private final Term left, right;

    protected BinaryTermImpl(Location location, Term left, Term right) {
        super(location, null);
        this.left = left;
        this.right = right;
    }

    public Term getLeft() { return left; }
    public Term getRight() { return right; }

    /**
     * A missing or untyped left operand gives a null type.
     */
    @Override
    protected Type computeType() { return typeOf(left); }
}
