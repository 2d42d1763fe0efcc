package fiber.gen.util;

import fiber.core.api.entity.IdProperty;
import fiber.core.api.term.Term;
import fiber.core.api.term.ref.Reference;

/**
 * One scalar id reached from an entity: the access path (this.p1...pn), the test that some
 * ancestor on the path is missing, and the scalar id property itself.
 */
public class PrimitiveIdInfoBean {
    private Reference expressionTerm;
    private Term nullTestTerm;
    private IdProperty idProperty;

    public Reference getExpressionTerm() { return expressionTerm; }
    public void setExpressionTerm(Reference expressionTerm) { this.expressionTerm = expressionTerm; }
    public Term getNullTestTerm() { return nullTestTerm; }
    public void setNullTestTerm(Term nullTestTerm) { this.nullTestTerm = nullTestTerm; }
    public IdProperty getIdProperty() { return idProperty; }
    public void setIdProperty(IdProperty idProperty) { this.idProperty = idProperty; }
}
