/*
 * A term made of a condition and one term each for true and false.
 */
package fiber.core.api.term.logic;

import fiber.core.api.term.Term;

public interface TernaryTerm extends Term { Term getConditionTerm(); Term getIfTrueTerm(); Term getIfFalseTerm(); }
