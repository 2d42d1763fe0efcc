/*
 * Flattens an entity's identity properties into a map of scalar id entries, keyed by an annotated
 * join column name or by an underscore-joined path of property names.
 * getPrimitiveIdentityPropertiesClosure builds that map once per entity and flag, then caches it
 * in one of two static caches. The recursive helper walks down through entity-typed id properties,
 * building for each path a property-reference expression and an OR chain of is-missing tests. Join
 * column names come from DMS annotations on the outermost id property; for composite ids they are
 * split on commas and matched to scalar properties by position.
 */
package fiber.gen.util;

import fiber.core.api.BuildContext;
import fiber.core.api.Model;
import fiber.core.api.entity.DataProperty;
import fiber.core.api.entity.Entity;
import fiber.core.api.entity.IdProperty;
import fiber.core.api.scope.Resolver;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermFactory;
import fiber.core.api.term.ref.Reference;
import fiber.core.impl.BuildContextImpl;
import fiber.core.impl.scope.ResolverImpl;
import fiber.core.impl.type.base.BaseTypesImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Generic utility methods based around {@link Entity}
 *
 */
public class EntityHelper {

	/**
	 * Cache for includeOwn true, keyed by object identity rather than equals; entries are never
	 * removed, so each map lives as long as the class.
	 */
	private static final IdentityHashMap<Entity, Map<String, PrimitiveIdInfoBean>> primitiveIdPropertiesFull = new IdentityHashMap<>();
	/**
	 * Same cache for includeOwn false, kept apart because the two flags yield different maps for
	 * one entity.
	 */
	private static final IdentityHashMap<Entity, Map<String, PrimitiveIdInfoBean>> primitiveIdPropertiesNoOwn = new IdentityHashMap<>();

	/**
	 * Return a closure across all the {@link IdProperty} for a {@link Entity},
	 * recursing down the graph for nested {@link IdProperty}s i.e. ones which
	 * themselves contain {@link IdProperty}(s).
	 *
	 * E.g. this method can be used to give a flattened list of properties for a
	 * set of nested entities. See {@link PrimitiveIdInfoBean} for more
	 * discusion.
	 *
	 * @param entity
	 *            the {@link Entity} who's closure is required
	 * @param model
	 *            the {@link Model} for the compilation run
	 * @param includeOwn
	 *            if 'true' include closure on the provided {@link Entity} in
	 *            the results map. If 'false' only include closure of parents of
	 *            the provided {@link Entity}
	 *
	 *
	 * @return a a set of {@link IdProperty} keyed by synthesized name, and the
	 *         id
	 */
	public static Map<String, PrimitiveIdInfoBean> getPrimitiveIdentityPropertiesClosure(
			final Entity entity, final Model model, final boolean includeOwn) {

		// Guards must already be checked; otherwise this throws before any cache lookup or build.
		if (!entity.guardsChecked()) {
			throw new IllegalStateException("resolution must be complete");
		}

		// A fresh resolver and build context are made per call, but they are only used by
		// calculateType when a map is actually built.
		Resolver resolver = new ResolverImpl(model);
		BuildContext buildContext = new BuildContextImpl();

		if (includeOwn) {
			Map<String, PrimitiveIdInfoBean> primitiveIdProps;
			// Lookup, build and store all happen under the cache's lock, so two threads cannot
			// build the same entry. Every caller gets the same map instance back, so callers must
			// not modify it.
			synchronized (primitiveIdPropertiesFull) {
				primitiveIdProps = primitiveIdPropertiesFull.get(entity);
				if (primitiveIdProps == null) {
					primitiveIdProps = new HashMap<String, PrimitiveIdInfoBean>();
					// All path arguments start as null, so the helper begins from a this-reference
					// with an empty prefix.
					primitiveIdentitiesHelper(entity, null, null, null, null,
							primitiveIdProps, true, resolver, buildContext);
					primitiveIdPropertiesFull.put(entity, primitiveIdProps);
				}
			}
			return primitiveIdProps;
		} else {
			Map<String, PrimitiveIdInfoBean> primitiveIdProps;
			synchronized (primitiveIdPropertiesNoOwn) {
				primitiveIdProps = primitiveIdPropertiesNoOwn.get(entity);
				if (primitiveIdProps == null) {
					primitiveIdProps = new HashMap<String, PrimitiveIdInfoBean>();
					// With includeOwn false, scalar ids declared directly on the entity are
					// skipped. Entity-typed ids still recurse with true, so only scalars reached
					// through them are added.
					primitiveIdentitiesHelper(entity, null, null, null, null,
							primitiveIdProps, false, resolver, buildContext);
					primitiveIdPropertiesNoOwn.put(entity, primitiveIdProps);
				}
			}
			return primitiveIdProps;
		}
	}

	/**
	 *
	 * returns a flattened map of identity proeprties
	 *
	 * takes an entity with one or many id properties the id properties may be
	 * scaler or themselves objects it may have joinColumn annotations on the id
	 * propertoes
	 *
	 * if the id properties are objects the must have id properties of their own
	 *
	 * this method will recursively call till it finds nested scalar properties
	 * and will create a map of all the scalar id propeties where the key is the
	 * corresponding join column if a joincolum exists if not then the name of
	 * the scalar id property prefixed with name of the id property
	 *
	 *
	 * @param entity
	 *            the entity for which we are mining identity properties
	 * @param baseProperty
	 *            if there is a join column associated with these identity
	 *            properties , this is the propert on which the joincolumn is
	 *            based otherwise null
	 * @param prefix
	 *            the prefix of a non entity property
	 * @param nullTestTerm
	 *            an Or Term created out of the is missing terms of the id
	 *            properties
	 * @param expressionTerm
	 *            expression term of the id property
	 * @param idPropertiesMap
	 *            map of identity properites
	 * @param includeOwn
	 *            if the entity is the owner of the id properties
	 * @param resolver
	 *            instance of the resolver
	 * @param buildContext
	 *            instance of the build context
	 */

	protected static void primitiveIdentitiesHelper(Entity entity,
			IdProperty baseProperty, String prefix, Term nullTestTerm,
			Reference expressionTerm,
			Map<String, PrimitiveIdInfoBean> idPropertiesMap,
			boolean includeOwn, Resolver resolver, BuildContext buildContext) {

		TermFactory termFactory = new EntityHelperTermFactory(
				BaseTypesImpl.getInstance());
		// Counts only the scalar properties added at this level and indexes the join column list.
		// Entity-typed id properties do not advance it.
		int propertyCounter = 0;

		// loop through each id properties
		for (IdProperty idProperty : entity.getIdProperties()) {

			// Example: prefix "key" and property "id" give "key_id". At the top level the prefix
			// is just the property name.
			String newPrefix = (prefix == null) ? idProperty.getName() : //
			prefix + "_" + idProperty.getName();

			Reference newExpressionTerm;

			// Builds the access path: this.prop at the top level, otherwise the parent's
			// expression followed by .prop.
			if (expressionTerm == null) {

				newExpressionTerm = termFactory.newPropertyReference(null,
						termFactory.newThisReference(null, entity), idProperty);

			} else {

				newExpressionTerm = termFactory.newPropertyReference(null,
						expressionTerm, idProperty);
			}

			Term newNullTestTerm;

			// The first level tests isMissing(this.prop). Deeper levels OR the inherited test with
			// isMissing(parentExpression.prop), so the test grows by one clause per level.
			if (nullTestTerm == null) {

				newNullTestTerm = termFactory.newIsMissingTerm(null, //
						termFactory.newPropertyReference(null, //
								termFactory.newThisReference(null, entity),
								idProperty));

			} else {

				// if we are moving down , add all the is missing terms with or
				// clauses
				newNullTestTerm = termFactory.newOrTerm(null, nullTestTerm,
						termFactory.newIsMissingTerm(null, //
								termFactory.newPropertyReference(null,
										expressionTerm, idProperty)));
			}

			// if the id prperty type is an entity, we have to recursively get
			// all the scalar id properties of the nested entity.
			if (idProperty.getType().isEntity()) {
				// Passes the outermost id property down as base, so annotations are always read
				// from the top-level property. Passes includeOwn as true, so nested scalars are
				// always added.
				primitiveIdentitiesHelper(
						(Entity) idProperty.getType(),
						(baseProperty == null) ? idProperty : baseProperty,
						newPrefix, newNullTestTerm, newExpressionTerm,
						idPropertiesMap, true, resolver, buildContext);

			} else {

				// if the id property belongs to the entity the add to the map
				if (includeOwn) {

					PrimitiveIdInfoBean idPropInfo = new PrimitiveIdInfoBean();
					// Types are calculated here, before storing, so the stored terms carry a
					// computed type.
					newExpressionTerm.calculateType(resolver, buildContext);
					idPropInfo.setExpressionTerm(newExpressionTerm);

					// if the is missing term is 'null' then just create a
					// boolean term
					Term nullTestTermToUse = (nullTestTerm == null) ? termFactory
							.newBooleanConstant(null, false) : nullTestTerm;
					nullTestTermToUse.calculateType(resolver, buildContext);
					idPropInfo.setNullTestTerm(nullTestTermToUse);

					idPropInfo.setIdProperty(idProperty);

					String joinColumnAnnot = null;

					// check if the id properties have any join columns
					ArrayList<String> joinColumns = getJoinColumnsBasedOnAnnotations((baseProperty == null) ? //
							idProperty : baseProperty);

					// A single column applies to every scalar at this level. With several,
					// position picks the column: "A, B" gives A to the first scalar and B to the
					// second. The list needs at least as many entries as there are scalars, or get
					// throws.
					if (joinColumns.size() == 1) {
						joinColumnAnnot = joinColumns.get(0);
					} else if (joinColumns.size() > 1) {
						joinColumnAnnot = joinColumns.get(propertyCounter);
					}

					// Passes the parent prefix, not newPrefix. Example: an entity-typed "key"
					// holding scalar "id" recurses with prefix "key", giving the name "key_id".
					String idPropName = formatIdNameForPersistentEntity(
							idProperty, joinColumnAnnot, prefix);
					// A repeated name overwrites the earlier entry.
					idPropertiesMap.put(idPropName, idPropInfo);
					propertyCounter++;
				}
			}
		}
	}

	/**
	 *
	 * returns a formatted id property name
	 *
	 * if a join Column is present ie is not null then we just use that name
	 * otherwise concatante the name of the idProperty with the prefix
	 *
	 * @param idProperty
	 *            the idProperty
	 * @param joinColumn
	 *            the joinColumn
	 * @param namePrefix
	 *            the prefix of the idProperty
	 * @return the name of the idProperty
	 */

	protected static String formatIdNameForPersistentEntity(
			IdProperty idProperty, String joinColumn, String namePrefix) {

		// A join column replaces the whole path name, prefix included.
		if (joinColumn != null) {
			return joinColumn;
		} else {

			// Example: prefix null and property "id" give "id"; prefix "key" gives "key_id".
			return (namePrefix == null ? //
			"" : namePrefix + "_") + idProperty.getName();
		}
	}

	/**
	 * returns a list o joincolumns if any based on the annotations on the
	 * property
	 *
	 * @param property
	 *            the DataProperty
	 * @return a list of join columns if any based on the annotations on the
	 *         property
	 */
	protected static ArrayList<String> getJoinColumnsBasedOnAnnotations(
			DataProperty property) {

		// Stays empty when there is no annotation or the property is not a persistent-entity id.
		ArrayList<String> joinColumns = new ArrayList<>();

		// The JoinColumns item takes priority; ColumnName is read only when it is absent.
		String joinColumn = property.getAnnotationItem("DMS", "JoinColumns");
		if (joinColumn == null) {
			joinColumn = property.getAnnotationItem("DMS", "ColumnName");
		}

		// if property is a id property and is a entity
		if (property.isId() && property.getType().getLeafType().isPersistentEntity()) {

			// Only entity-typed id properties pointing at a persistent entity produce entries.
			if (joinColumn != null) {

				// check if the id property is composite id
				if (((Entity) property.getType().getLeafType()).getIdProperties().size() > 1) {

					// Peels off one comma-separated piece per pass: "A , B" gives "A" then "B".
					// After a trailing comma the remainder is empty, which ends the loop.
					while (joinColumn.length() > 0) {

						if (joinColumn.indexOf(',') != -1) {
							joinColumns.add(joinColumn.substring(0, joinColumn.indexOf(','))
									.trim());
							joinColumn = joinColumn.substring(joinColumn.indexOf(',') + 1)
									.trim();
						} else {
							// The last piece is added as-is. With no comma at all, that is the raw
							// annotation value.
							joinColumns.add(joinColumn);
							joinColumn = "";
						}
					}

				} else {
					// A single-id entity takes the whole value as one entry, even if it contains
					// commas.
					joinColumns.add(joinColumn);
				}
			}
		}

		// An empty list means the caller falls back to path-based names.
		return joinColumns;
	}

}
