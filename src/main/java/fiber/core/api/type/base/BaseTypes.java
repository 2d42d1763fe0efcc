package fiber.core.api.type.base;

import fiber.core.api.type.Type;

/** The built-in types of a model, one instance each. */
public interface BaseTypes {
    StringType getStringType();
    CharType getCharType();
    Type getDateType();
    Type getIntType();
    Type getLongType();
    Type getDoubleType();
    Type getFloatType();
    Type getBooleanType();
    Type getVoidType();
    /** @return the base type of that name, or null */
    Type getType(String name);
}
