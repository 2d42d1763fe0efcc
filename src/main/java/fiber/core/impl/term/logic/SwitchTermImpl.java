/*
 * Models a switch over a selector term, with case bodies keyed by literal and an optional default
 * term. The type comes from the default term when one is present, otherwise from the body of the
 * first case in insertion order.
 */
package fiber.core.impl.term.logic;

import fiber.core.api.Location;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.literal.Literal;
import fiber.core.api.term.logic.SwitchCase;
import fiber.core.api.term.logic.SwitchTerm;
import fiber.core.api.type.Type;
import fiber.core.impl.term.TermImpl;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A selector, cases in insertion order and an optional default (null if none); typed by the default or the first case. */
public class SwitchTermImpl extends TermImpl implements SwitchTerm {
    private final Term selector;
    private final Map<Literal, SwitchCase> cases;
    private final Term defaultTerm;

    public SwitchTermImpl(Location location, Term selector, Map<Literal, SwitchCase> cases, Term defaultTerm) {
        // A null type is passed here, and computeType supplies the type from the default term or
        // the cases.
        super(location, null);
        this.selector = selector;
        // Copies the cases into a LinkedHashMap to keep the caller's order, then wraps the copy
        // read-only, so getCaseMap cannot be used to change the cases.
        this.cases = Collections.unmodifiableMap(new LinkedHashMap<Literal, SwitchCase>(cases));
        this.defaultTerm = defaultTerm;
    }

    public Term getSelectorTerm() { return selector; }
    public Map<Literal, SwitchCase> getCaseMap() { return cases; }
    public boolean hasDefaultTerm() { return defaultTerm != null; }
    public Term getDefaultTerm() { return defaultTerm; }

    @Override
    protected Type computeType() {
        if (defaultTerm != null) return defaultTerm.getType();
        // With no default and no cases the type is null; e.g. cases {1: a, 2: b} and no default
        // give the type of body a.
        return cases.isEmpty() ? null : typeOf(cases.values().iterator().next().getBody());
    }

    public Object accept(TermVisitor visitor) { return visitor.visitSwitchTerm(this); }
}
