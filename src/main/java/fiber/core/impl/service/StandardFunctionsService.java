package fiber.core.impl.service;

import java.util.HashMap;
import java.util.Map;

/** Categories of the builtin functions; a category C names the runtime class CFunc. */
public class StandardFunctionsService {
    private static final Map<String, String> CATEGORIES = new HashMap<String, String>();

    static {
        put("String", "len", "upper", "lower", "substring", "indexOf", "concat", "trim", "startsWith", "endsWith", "contains");
        put("Date", "now", "today", "year", "month", "day", "hour", "minute", "second", "dateAdd", "dateDiff");
        put("Math", "abs", "round", "floor", "ceil", "min", "max", "sqrt", "pow");
    }

    private static void put(String category, String... functions) {
        for (String fn : functions) CATEGORIES.put(fn, category);
    }

    /** @return the category of a builtin function, or null if unknown */
    public static String lookupCategory(String fn) {
        return CATEGORIES.get(fn);
    }
}
