/*
 * A literal holding element terms, counted by getSize and read by index.
 */
package fiber.core.api.term.literal;


import fiber.core.api.term.Term;

public interface CollectionLiteral extends Literal { int getSize(); Term getElement(int index); }
