/*
 * Stores the name, location and annotation groups for subclasses such as ModelImpl, which gain
 * their Declaration methods from here.
 */
package fiber.core.impl;

import fiber.core.api.Location;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Name, location and annotation groups shared by the parts of a model. */
public abstract class DeclarationImpl {
    private final Location location;
    private final String name;
    /**
     * Groups sit in a HashMap with no defined order, while items within a group keep insertion
     * order; setting an existing item replaces its value in place.
     */
    private final Map<String, Map<String, String>> annotations = new HashMap<String, Map<String, String>>();

    protected DeclarationImpl(Location location, String name) {
        this.location = location;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public String getAnnotationItem(String group, String item) {
        Map<String, String> items = annotations.get(group);
        return items == null ? null : items.get(item);
    }

    public Map<String, String> getAnnotationGroup(String group) {
        // Returns the stored map itself, so changes made through it alter this declaration.
        return annotations.get(group);
    }

    public void setAnnotationItem(String group, String item, String value) {
        annotations.computeIfAbsent(group, g -> new LinkedHashMap<String, String>()).put(item, value);
    }
}
