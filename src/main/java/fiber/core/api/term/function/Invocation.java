/*
 * A term made of a target term and its argument terms.
 */
package fiber.core.api.term.function;

import fiber.core.api.term.Term;

public interface Invocation extends Term { Term getTarget(); Iterable<Term> getArguments(); }
