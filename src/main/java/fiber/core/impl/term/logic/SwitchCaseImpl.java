/*
 * Wraps the body term of one switch branch; the literal it matches is kept as its key in the
 * switch term's map.
 */
package fiber.core.impl.term.logic;

import fiber.core.api.term.Term;
import fiber.core.api.term.logic.SwitchCase;

public class SwitchCaseImpl implements SwitchCase {
    private final Term body;

    public SwitchCaseImpl(Term body) { this.body = body; }

    public Term getBody() { return body; }
}
