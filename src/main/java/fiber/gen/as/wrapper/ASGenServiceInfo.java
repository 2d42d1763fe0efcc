package fiber.gen.as.wrapper;

import fiber.core.api.entity.Entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** What a service manages: its entities and per-function information keyed by function name. */
public class ASGenServiceInfo {
    private final Collection<Entity> managedEntities = new ArrayList<Entity>();
    private final Map<String, Object> functionInfoMap = new HashMap<String, Object>();

    public Collection<Entity> getManagedEntities() { return managedEntities; }
    public Map<String, Object> getFunctionInfoMap() { return functionInfoMap; }
}
