/*
 * An entity is both a definition and a type, so properties can be typed by it; it groups
 * properties, methods, variants and filters, each also found by name.
 */
package fiber.core.api.entity;

import fiber.core.api.Definition;
import fiber.core.api.type.Type;

import java.util.Collection;

public interface Entity extends Definition, Type {
    boolean isNonPersistentEntity();
    boolean guardsChecked();
    /** @return the entities referenced by non-aggregate properties */
    Collection<Entity> getAssociatedEntities(boolean transitive, boolean includeSelf);
    /** @return the entities of aggregate (non-persistent) properties */
    Collection<Entity> getAggregatedEntities(boolean transitive);
    Collection<DataProperty> getDataProperties();
    Collection<IdProperty> getIdProperties();
    Iterable<Property> getProperties();
    Property getProperty(String name);
    Iterable<Method> getMethods();
    Method getMethod(String name);
    Iterable<Variant> getVariants();
    /**
     * The kind selects declared, implicit or all filters; the validation pass asks for ALL.
     */
    Iterable<Filter> getFilters(Filter.Kind kind);
    Filter getFilter(String name);
    void addChild(Filter filter);
}
