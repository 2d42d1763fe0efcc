package fiber.core.api;

import java.util.Map;

/** A named, annotated part of a model. */
public interface Declaration {
    String getName();
    Location getLocation();
    /** @return the item's value, or null if the group or item is absent */
    String getAnnotationItem(String group, String item);
    /** @return the group's items in insertion order, or null if absent */
    Map<String, String> getAnnotationGroup(String group);
    void setAnnotationItem(String group, String item, String value);
}
