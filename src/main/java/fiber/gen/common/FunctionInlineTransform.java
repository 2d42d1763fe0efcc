package fiber.gen.common;

import fiber.core.api.service.Function;

/** Replacement text for a call of a function, plus the imports that text needs. */
public interface FunctionInlineTransform {
    Function getFunction();
    String getText();
    String[] getImports();
}
