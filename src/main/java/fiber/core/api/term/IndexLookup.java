/*
 * A term that reads a base term at an index term.
 */
package fiber.core.api.term;


public interface IndexLookup extends Term { Term getBase(); Term getIndex(); }
