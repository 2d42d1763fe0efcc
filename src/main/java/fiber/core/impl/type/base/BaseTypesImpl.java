/*
 * Registers one shared instance of each built-in type, keyed by its expression name, and offers
 * typed getters plus a case-insensitive lookup by name. Field initializers run in declaration
 * order before the constructor body, so the map exists before the first add. It ends with ten
 * types, including an opaque type that can only be reached through getType.
 */
package fiber.core.impl.type.base;

import fiber.core.api.type.Type;
import fiber.core.api.type.base.BaseTypes;
import fiber.core.api.type.base.CharType;
import fiber.core.api.type.base.StringType;

import java.util.HashMap;
import java.util.Map;

/** The built-in types, one instance each, looked up by name. */
public class BaseTypesImpl implements BaseTypes {
    /**
     * Created eagerly during static initialization; the private constructor makes this the only
     * instance.
     */
    private static final BaseTypesImpl INSTANCE = new BaseTypesImpl();

    public static BaseTypesImpl getInstance() {
        return INSTANCE;
    }

    static class BaseType implements Type {
        private final String name;
        BaseType(String name) { this.name = name; }
        public String getExpression() { return name; }
        public boolean isCollectionType() { return false; }
        public Type getLeafType() { return this; }
        public boolean isEntity() { return false; }
        public boolean isPersistentEntity() { return false; }
        /**
         * Identity is enough for subtyping because each base type exists exactly once.
         */
        public boolean isSubtypeOf(Type other) { return other == this; }
        public String toString() { return name; }
    }

    static class StringTypeImpl extends BaseType implements StringType {
        StringTypeImpl() { super("string"); }
    }

    static class CharTypeImpl extends BaseType implements CharType {
        CharTypeImpl() { super("char"); }
    }

    /**
     * Must stay above the typed fields below: initializers run top to bottom, and add would
     * otherwise meet a null map.
     */
    private final Map<String, Type> types = new HashMap<String, Type>();
    private final StringType stringType = add(new StringTypeImpl());
    private final CharType charType = add(new CharTypeImpl());
    private final Type dateType = add(new BaseType("date"));
    private final Type intType = add(new BaseType("int"));
    private final Type longType = add(new BaseType("long"));
    private final Type doubleType = add(new BaseType("double"));
    private final Type floatType = add(new BaseType("float"));
    private final Type booleanType = add(new BaseType("boolean"));
    private final Type voidType = add(new BaseType("void"));

    private BaseTypesImpl() {
        // Opaque is registered but has no field or getter of its own.
        add(new BaseType("opaque"));
    }

    private <T extends Type> T add(T type) {
        // A second type with the same expression would replace the first in the map, while the
        // first's field would still hold the replaced instance.
        types.put(type.getExpression(), type);
        return type;
    }

    public StringType getStringType() { return stringType; }
    public CharType getCharType() { return charType; }
    public Type getDateType() { return dateType; }
    public Type getIntType() { return intType; }
    public Type getLongType() { return longType; }
    public Type getDoubleType() { return doubleType; }
    public Type getFloatType() { return floatType; }
    public Type getBooleanType() { return booleanType; }
    public Type getVoidType() { return voidType; }

    /** Names are case-insensitive, so String and string are one type. */
    public Type getType(String name) {
        // Keys are stored lowercase, so String and STRING both find the string type; an unknown
        // name gives null, and a null name throws.
        return types.get(name.toLowerCase());
    }
}
