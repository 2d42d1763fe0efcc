/*
 * Translates model types into ActionScript type names for generated code. Entity and collection
 * types also record a fully qualified import in the set passed in, which callers read back
 * afterwards. packageMap maps entity names to their packages.
 */
package fiber.gen.as;

import fiber.core.api.BuildContext;
import fiber.core.api.Model;
import fiber.core.api.type.Type;
import fiber.core.util.StringUtils;

import java.util.Map;
import java.util.Set;

/** Maps model types to ActionScript type names and collects the imports they need. */
public class ASTypeHelper {
    public static final String ARRAY_COLLECTION = "mx.collections.ArrayCollection";

    protected final Model model;
    protected final BuildContext buildContext;
    protected final Map<String, String> packageMap;
    protected final Set<String> imports;

    public ASTypeHelper(Model model, BuildContext buildContext, Map<String, String> packageMap, Set<String> imports) {
        this.model = model;
        this.buildContext = buildContext;
        this.packageMap = packageMap;
        this.imports = imports;
    }

    private static String name(Type type) {
        String e = type.getExpression();
        // Lowercased so that a type named Int matches the checks below the same way int does; a
        // null expression becomes an empty name.
        return e == null ? "" : e.toLowerCase();
    }

    public boolean isASUnboxedType(Type type) {
        if (type == null || type.isCollectionType() || type.isEntity()) return false;
        String n = name(type);
        return n.equals("int") || n.equals("boolean") || n.equals("long") || n.equals("double") || n.equals("float");
    }

    public String format(Type type) {
        if (type == null) return "*";
        // Every collection maps to ArrayCollection, whatever its element type, and records that
        // import.
        if (type.isCollectionType()) return addImport(ARRAY_COLLECTION, false);
        if (type.isEntity()) {
            String entityName = type.getExpression();
            String pkg = packageMap == null ? null : packageMap.get(entityName);
            // E.g. entity Person with package app.model gives Person and imports app.model.Person;
            // with no package entry the bare name is used and nothing is imported.
            return pkg != null ? addImport(pkg + "." + entityName, false) : entityName;
        }
        String n = name(type);
        switch (n) {
            case "int": return "int";
            case "boolean": return "Boolean";
            // ActionScript's Number covers long, double and float, while int keeps its own type.
            case "long": case "double": case "float": return "Number";
            case "string": case "char": return "String";
            case "date": return "Date";
            case "void": return "void";
            // Unrecognized base types, such as opaque, map to Object.
            default: return "Object";
        }
    }

    public String addImport(String qualifiedName, boolean uncapitalize) {
        // A null imports set skips the recording, but the short name is still returned.
        if (imports != null) imports.add(qualifiedName);
        // A name with no dot gives lastIndexOf -1, so the whole name is kept; e.g.
        // mx.collections.ArrayCollection gives ArrayCollection, or arrayCollection when
        // uncapitalize is true.
        String shortName = qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
        return uncapitalize ? StringUtils.uncapitalize(shortName) : shortName;
    }

    public Set<String> getImports() { return imports; }
}
