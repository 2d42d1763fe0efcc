/*
 * A switch over a selector term, with cases keyed by literals and an optional default term.
 */
package fiber.core.api.term.logic;

import fiber.core.api.term.Term;

import fiber.core.api.term.literal.Literal;
import java.util.Map;

public interface SwitchTerm extends Term {
    Term getSelectorTerm();
    /** @return the cases in declaration order */
    Map<Literal, SwitchCase> getCaseMap();
    boolean hasDefaultTerm();
    Term getDefaultTerm();
}
