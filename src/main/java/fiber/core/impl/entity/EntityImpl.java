/*
 * Holds an entity's properties, filters, methods and variants in declaration order and resolves
 * them in one pass. The name-keyed properties also drive the search for related entities: a
 * property whose leaf type is an entity links to it. The persistence flag of that target sorts the
 * link into an association or an aggregate. Because the entity is its own Type, it answers type
 * queries as a non-collection type that matches only itself.
 */
package fiber.core.impl.entity;

import fiber.core.api.BuildContext;
import fiber.core.api.Location;
import fiber.core.api.entity.DataProperty;
import fiber.core.api.entity.Entity;
import fiber.core.api.entity.Filter;
import fiber.core.api.entity.IdProperty;
import fiber.core.api.entity.Method;
import fiber.core.api.entity.Property;
import fiber.core.api.entity.Variant;
import fiber.core.api.scope.Resolver;
import fiber.core.api.type.Type;
import fiber.core.impl.DeclarationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** An entity is also the type of the properties that refer to it. */
public class EntityImpl extends DeclarationImpl implements Entity {
    private final boolean persistent;
    /**
     * Keyed by name, so adding a second property with the same name replaces the first but keeps
     * the first one's position in the iteration order.
     */
    private final Map<String, DataPropertyImpl> properties = new LinkedHashMap<String, DataPropertyImpl>();
    /**
     * A list, so filters with duplicate names are all kept; getFilter returns the first of them.
     */
    private final List<Filter> filters = new ArrayList<Filter>();
    /**
     * Keyed by name like the properties, so a later method with the same name replaces the earlier
     * one.
     */
    private final Map<String, Method> methods = new LinkedHashMap<String, Method>();
    private final List<VariantImpl> variants = new ArrayList<VariantImpl>();
    /**
     * Set by resolve to whether all properties and filters resolved. It is false until resolve has
     * run.
     */
    private boolean guardsChecked;

    public EntityImpl(Location location, String name, boolean persistent) {
        super(location, name);
        this.persistent = persistent;
    }

    public void addProperty(DataPropertyImpl property) {
        properties.put(property.getName(), property);
    }

    public void addChild(Filter filter) {
        filters.add(filter);
    }

    public void addChild(MethodImpl method) {
        methods.put(method.getName(), method);
    }

    public void addChild(VariantImpl variant) {
        variants.add(variant);
    }

    boolean resolve(Resolver resolver, BuildContext buildContext) {
        boolean ok = true;
        // &= rather than && keeps the loop going after a failure, so every property is resolved
        // and every unknown type is reported, not just the first.
        for (DataPropertyImpl property : properties.values()) ok &= property.resolve(resolver, buildContext);
        // The cast needs every added filter to be a FilterImpl. Each filter types its signature as
        // returning a collection of this entity.
        for (Filter filter : filters) ok &= ((FilterImpl) filter).resolve(this, resolver, buildContext);
        // Variant resolution returns nothing and does not count toward ok or guardsChecked.
        for (VariantImpl variant : variants) variant.resolve(resolver);
        guardsChecked = ok;
        return ok;
    }

    /** Resolves the properties and filters of an entity of a model. */
    public static boolean resolve(Entity entity, Resolver resolver, BuildContext buildContext) {
        // Works only for EntityImpl instances, because of the cast.
        return ((EntityImpl) entity).resolve(resolver, buildContext);
    }

    public boolean guardsChecked() { return guardsChecked; }
    public boolean isPersistentEntity() { return persistent; }
    public boolean isNonPersistentEntity() { return !persistent; }

    public Collection<Entity> getAssociatedEntities(boolean transitive, boolean includeSelf) {
        // A fresh LinkedHashSet keeps entities in the order they are found and doubles as the
        // visited set for the walk.
        return collect(new LinkedHashSet<Entity>(), true, transitive, includeSelf);
    }

    public Collection<Entity> getAggregatedEntities(boolean transitive) {
        // Aggregates start without this entity, since includeSelf is fixed to false.
        return collect(new LinkedHashSet<Entity>(), false, transitive, false);
    }

    /** Adds the entities of properties whose leaf type is persistent (associations) or not (aggregates). */
    private Set<Entity> collect(Set<Entity> found, boolean associated, boolean transitive, boolean includeSelf) {
        // Adding this entity first means a property that points back at it is neither collected
        // again nor walked again.
        if (includeSelf) found.add(this);
        for (DataProperty property : properties.values()) {
            // A property that has not been resolved yet has no type and is skipped.
            Type leaf = property.getType() == null ? null : property.getType().getLeafType();
            // found.add is also the visited check: an entity already present is not walked again,
            // so cycles end. Example: persistent A has a B property and B has an A property;
            // starting from A with includeSelf false, B is added, B's walk adds A, and A's walk
            // finds B already present and stops, giving {B, A}.
            if (leaf instanceof EntityImpl && leaf.isPersistentEntity() == associated && found.add((Entity) leaf) && transitive) {
                ((EntityImpl) leaf).collect(found, associated, true, false);
            }
        }
        return found;
    }

    public Collection<DataProperty> getDataProperties() {
        // A new list each call, so callers cannot change the entity's map through it.
        return new ArrayList<DataProperty>(properties.values());
    }

    public Collection<IdProperty> getIdProperties() {
        List<IdProperty> ids = new ArrayList<IdProperty>();
        for (DataProperty property : properties.values()) {
            // Ids are picked by their type and come out in declaration order among all the
            // properties.
            if (property.isId()) ids.add((IdProperty) property);
        }
        return ids;
    }

    public Iterable<Property> getProperties() { return new ArrayList<Property>(properties.values()); }
    public Property getProperty(String name) { return properties.get(name); }
    public Iterable<Method> getMethods() { return new ArrayList<Method>(methods.values()); }
    public Method getMethod(String name) { return methods.get(name); }
    public Iterable<Variant> getVariants() { return new ArrayList<Variant>(variants); }

    public Iterable<Filter> getFilters(Filter.Kind kind) {
        List<Filter> found = new ArrayList<Filter>();
        for (Filter filter : filters) {
            // ALL takes every filter. For any other kind, the filter's implicit flag must equal
            // whether IMPLICIT was asked for, so every kind other than ALL and IMPLICIT selects
            // the explicit filters.
            if (kind == Filter.Kind.ALL || filter.isImplicit() == (kind == Filter.Kind.IMPLICIT)) found.add(filter);
        }
        return found;
    }

    public Filter getFilter(String name) {
        for (Filter filter : filters) {
            // Linear search that returns the first filter with this name, or null when none has
            // it.
            if (filter.getName().equals(name)) return filter;
        }
        return null;
    }

    /**
     * As a Type, the entity's expression is its name, it is its own leaf type, it is not a
     * collection, and it is a subtype only of itself by identity.
     */
    public String getExpression() { return getName(); }
    public boolean isCollectionType() { return false; }
    public Type getLeafType() { return this; }
    public boolean isEntity() { return true; }
    public boolean isSubtypeOf(Type other) { return other == this; }
}
