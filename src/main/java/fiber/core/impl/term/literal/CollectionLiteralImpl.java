/*
 * Keeps an ordered list of element terms with a collection type chosen by the caller. The elements
 * are read by size and index, and visitors are sent to their collection-literal case.
 */
package fiber.core.impl.term.literal;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.literal.CollectionLiteral;
import fiber.core.api.type.CollectionType;
import fiber.core.api.type.Type;
import fiber.core.impl.term.TermImpl;
import java.util.ArrayList;
import java.util.List;

/** Ordered elements plus the collection type. */
public class CollectionLiteralImpl extends TermImpl implements CollectionLiteral {
    private final List<Term> elements;

    public CollectionLiteralImpl(Location location, CollectionType type, List<? extends Term> elements) {
        super(location, type);
        // Copies the caller's list, so later changes to that list do not change this literal; a
        // null list throws here.
        this.elements = new ArrayList<Term>(elements);
    }

    public int getSize() { return elements.size(); }
    /**
     * The index must lie in 0 to getSize()-1, otherwise the list throws IndexOutOfBoundsException.
     */
    public Term getElement(int index) { return elements.get(index); }

    public Object accept(TermVisitor visitor) { return visitor.visitCollectionLiteral(this); }
}
