/*
 * One case of a switch term; only its body term is exposed.
 */
package fiber.core.api.term.logic;

import fiber.core.api.term.Term;

public interface SwitchCase { Term getBody(); }
