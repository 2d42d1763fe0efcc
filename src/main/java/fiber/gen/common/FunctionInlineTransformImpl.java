/*
 * Immutable holder of a function, its inline replacement text and the imports that text needs.
 */
package fiber.gen.common;

import fiber.core.api.service.Function;

public class FunctionInlineTransformImpl implements FunctionInlineTransform {
    private final Function function;
    private final String text;
    private final String[] imports;

    public FunctionInlineTransformImpl(Function function, String text, String[] imports) {
        this.function = function;
        this.text = text;
        // A null import list becomes an empty array, and a copy is kept, so later changes to the
        // caller's array never reach this object.
        this.imports = imports == null ? new String[0] : imports.clone();
    }

    public Function getFunction() { return function; }
    public String getText() { return text; }
    /**
     * Each call returns a fresh copy, so callers cannot change the stored imports through the
     * returned array.
     */
    public String[] getImports() { return imports.clone(); }
}
