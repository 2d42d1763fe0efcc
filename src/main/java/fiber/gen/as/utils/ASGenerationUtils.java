/*
 * Gathers data for ActionScript generation from a model. It builds a name-to-package map from
 * annotations and collects data-management information for each service through the client-side
 * validator. It also checks annotation items and property lists against fixed rules, reporting
 * each problem to the build context.
 */
package fiber.gen.as.utils;

import fiber.core.api.BuildContext;
import fiber.core.api.Declaration;
import fiber.core.api.Model;
import fiber.core.api.entity.Entity;
import fiber.core.api.service.Function;
import fiber.core.api.service.Service;
import fiber.gen.as.wrapper.ASGenServiceInfo;
import fiber.tools.annotations.ClientSideValidator;

import java.util.*;

public class ASGenerationUtils {
    /**
     * Allowed item names for each annotation group; groups missing from this map are not checked
     * at all.
     */
    private static final Map<String, Set<String>> VALID = new HashMap<String, Set<String>>();
    static {
        VALID.put("ActionScriptGeneration", set("Package", "ServiceType", "ServiceControl", "SerializationFilter"));
        VALID.put("ServerProperties", set("ServerType", "CustomDestinationFlag", "Destination"));
        VALID.put("DataManagement", set("fillFunc"));
        VALID.put("fillFuncAnnotGroup", set("propertySpecifier"));
    }

    private static Set<String> set(String... items) {
        // Read-only so that callers of getSetOfAllValidEntityAnnotations cannot change the rules.
        return Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(items)));
    }

    public ASGenerationUtils() { }

    public static Map<String, String> buildPackageMap(Model model) {
        Map<String, String> map = new HashMap<String, String>();
        // Entities are added first and services second, so a service that shares a name with an
        // entity replaces that entity's package.
        for (Entity e : model.getEntities()) put(map, e);
        for (Service s : model.getServices()) put(map, s);
        return map;
    }

    private static void put(Map<String, String> map, Declaration d) {
        String pkg = d.getAnnotationItem("ActionScriptGeneration", "Package");
        // Missing or blank packages are skipped, and values are trimmed, e.g. " app.model "
        // becomes app.model.
        if (pkg != null && pkg.trim().length() > 0) map.put(d.getName(), pkg.trim());
    }

    /**
     * Keyed by service name: the persistent entities that the service's functions return and that
     * hold data-management information for them, each once, and that information by function
     * name. A service with none gets no entry; an unresolved model gives an empty map.
     */
    public static Map<String, ASGenServiceInfo> buildManagingServiceInfo(Model model, BuildContext buildContext) {
        Map<String, ASGenServiceInfo> map = new HashMap<String, ASGenServiceInfo>();
        ClientSideValidator validator = (ClientSideValidator) model.getAnnotationValidator(ClientSideValidator.ID);
        // A missing validator also gives the empty map.
        if (validator == null || !model.isResolved()) return map;
        for (Service service : model.getServices()) {
            for (Function function : service.getFunctions()) {
                Map<String, String> info = validator.getDataManagementInfo(function);
                if (info == null) continue;
                Entity entity = validator.getCorrespondingEntity(function);
                ASGenServiceInfo serviceInfo = map.get(service.getName());
                // The service's entry is created when its first function with information is met.
                if (serviceInfo == null) map.put(service.getName(), serviceInfo = new ASGenServiceInfo());
                if (!serviceInfo.getManagedEntities().contains(entity)) serviceInfo.getManagedEntities().add(entity);
                // A later function with the same name replaces the information stored for the
                // earlier one.
                serviceInfo.getFunctionInfoMap().put(function.getName(), info);
            }
        }
        return map;
    }

    public static Set<String> getSetOfAllValidEntityAnnotations(String group) {
        Set<String> s = VALID.get(group);
        // An unknown group gives an empty set rather than null.
        return s == null ? Collections.<String>emptySet() : s;
    }

    /** Reports every item of the group on the target that is not known; true when all are known. */
    public static boolean validateAnnotations(String group, Declaration target, BuildContext buildContext) {
        Set<String> valid = VALID.get(group);
        Map<String, String> items = target == null ? null : target.getAnnotationGroup(group);
        // A group with no rules, a null target, or a target without that group passes without any
        // check.
        if (valid == null || items == null) return true;
        boolean ok = true;
        // Does not stop at the first unknown key, so a single call reports all of them.
        for (String key : items.keySet()) {
            if (!valid.contains(key)) {
                buildContext.error(target.getLocation(), "Unknown annotation \"{0}\" in group \"{1}\" on \"{2}\"", key, group, target.getName());
                ok = false;
            }
        }
        return ok;
    }

    /** Splits a comma separated property list; null (after reporting) when a name is not a property of the entity. */
    public static Collection<String> validatePropertySpecifier(Entity entity, String spec, BuildContext buildContext) {
        List<String> result = new ArrayList<String>();
        boolean ok = true;
        // spec must not be null; empty pieces, as from a,,b or a trailing comma, are skipped.
        for (String part : spec.split(",")) {
            String name = part.trim();
            if (name.length() == 0) continue;
            // With a null entity, every non-empty name is reported with no location, and the
            // result is null.
            if (entity == null || entity.getProperty(name) == null) {
                buildContext.error(entity == null ? null : entity.getLocation(), "Property \"{0}\" in propertySpecifier \"{1}\" is not a property of entity \"{2}\"",
                                   name, spec, entity == null ? "?" : entity.getName());
                ok = false;
            } else {
                result.add(name);
            }
        }
        // Every name is checked before returning, so each bad one is reported; a spec with no
        // names gives an empty list.
        return ok ? result : null;
    }
}
