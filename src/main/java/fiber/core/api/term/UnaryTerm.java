/*
 * A term with one operand, read through getOperand.
 */
package fiber.core.api.term;


public interface UnaryTerm extends Term { Term getOperand(); }
