/*
 * Checks a model and its entities, data properties, ID properties and passthrough filters against
 * server-side rules for entities whose "ServerProperties"/"ServerType" annotation is exactly
 * "LCDS". Each problem is reported through buildContext.error, and the visit method returns false
 * instead of stopping, so one pass collects every error. Static helpers compare the keys of each
 * "DMS" annotation group against a whitelist for that group, and some values against a list of
 * allowed values. Both lists are built lazily and cached in two static maps shared by all
 * instances. The property and filter visits take their entity from the resolver's
 * getAmbientEntity, so they depend on the resolver supplying the matching entity at the time of
 * the call.
 */
package fiber.tools.annotations;

import fiber.core.api.BuildContext;
import fiber.core.api.Model;
import fiber.core.api.entity.DataProperty;
import fiber.core.api.entity.Entity;
import fiber.core.api.entity.IdProperty;
import fiber.core.api.entity.PassthroughFilter;
import fiber.core.impl.AbstractAnnotationValidator;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * @exclude
 * Model checks whether the model or entity contain the correct DMS annotations 
 * for server-side, LCDS services.
 */
public class ServerAnnotationValidator extends AbstractAnnotationValidator implements ServerAnnotationConstants
{
    /**
     * Identifier returned by getId.
     */
    public static final String ID = "SERVER_SIDE_ANNOTATION_VALIDATOR";
    
    public String getId()
    {
        return ID;
    }

    @Override
    public boolean visitModel(Model model)
    {
        // Starts true and is only ever set to false; no check returns early, so both the
        // datasource check and the annotation check always run.
        boolean valid = true;
        
        // if at least one entity is LCDS managed, then the model must have a
        // datasource set
        boolean enforceDatasource = false;
        // Stops at the first entity that is LCDS-managed and not flagged as a custom destination.
        // Entities with CustomDestinationFlag "true" never force a datasource.
        for (Entity entity : model.getEntities())
        {
            if ((isLCDSManaged(entity))&&(!isCustomDestination(entity)))
            {
                enforceDatasource = true;
                break;
            }
        }

        // Raises an error only when a datasource is required and none of these is present:
        // "datasource", "hibernate.connection.datasource", or the pair url and driver_class. For
        // example, "hibernate.connection.url" without "hibernate.connection.driver_class" still
        // raises the error, because the pair needs both parts.
        if ((enforceDatasource) 
            && (model.getAnnotationItem("DMS", "datasource") == null) 
            && (model.getAnnotationItem("DMS", "hibernate.connection.datasource") == null) 
            && ((model.getAnnotationItem("DMS", "hibernate.connection.url") == null) 
            || (model.getAnnotationItem("DMS", "hibernate.connection.driver_class") == null)))    
        {
            // The message names only "datasource", even though the hibernate alternatives in the
            // condition above also satisfy the check.
            buildContext.error("The annotation \"datasource\" must be set on the model for deployment.");
            valid = false;
        }

        // Runs whether or not a datasource was required. Unknown "DMS" keys are reported even when
        // no entity is LCDS-managed.
        if (!validateModelAnnotations(model, buildContext))
        {
            valid = false;
        }
        
        return valid;
    }
    
    @Override
    public boolean visitEntity(Entity entity)
    {
        boolean valid = true;
        
        // A persistent entity that is not LCDS-managed passes without further checks.
        if (entity.isPersistentEntity())
        {
            // All four checks below run even after one of them fails, so every problem on the
            // entity is reported in one pass.
            if (isLCDSManaged(entity))
            {
                // check to see if any entity is aggregated by (a property defined on) 
                // the entity we're processing. If it is, then that is an error.
                if (!checkNonPersistent(entity))
                {
                    valid = false;
                }
                
                // check to see if the entity is associated with (has a property defined to) another 
                // non-LCDS managed entity. If it is, then that is an error.
                if (!checkNonLCDS(entity))
                {
                    valid = false;
                }

                // check to make sure that there is no property on this entity
                // that must be mapped to the Java Opaque type
                if (!checkNoOpaqueTypes(entity))
                {
                    valid = false;
                }

                // validates the entity annotations to make sure they only include
                // server-side annotations that we know about
                if (!validateEntityAnnotations(entity, buildContext))
                {
                    valid = false;
                }
            }
        }
        // if we are here, then the entity is not persistent, which should not be managed by LCDS
        else if ((entity.isNonPersistentEntity())&&(isLCDSManaged(entity)))
        {
            // Only a non-persistent entity that claims LCDS management is rejected. An entity for
            // which both isPersistentEntity and isNonPersistentEntity return false returns true
            // with no checks.
            buildContext.error("The entity \"{0}\" can not be managed by Data Services as it is not a persistent entity", entity.getName());
            valid = false;
        }

        return valid;
    }

    @Override
    public boolean visitDataProperty(DataProperty dataProperty)
    {
        boolean valid = true;

        // Unlike visitEntity, this does not check persistence. Property annotations are validated
        // for any LCDS-managed ambient entity.
        Entity entity = getResolver().getAmbientEntity();

        if (isLCDSManaged(entity))
        {
            if (!validatePropertyAnnotations(entity, dataProperty, buildContext))
            {
                valid = false;
            }
        }

        return valid;
    }

    @Override
    public boolean visitIdProperty(IdProperty idProperty)
    {
        boolean valid = true;

        // Same flow as visitDataProperty, but it checks against the "ID_DMS" whitelist, which
        // allows "strategy" and "generator" and not "page-size".
        Entity entity = getResolver().getAmbientEntity();

        if (isLCDSManaged(entity))
        {
            if (!validateIdPropertyAnnotations(entity, idProperty, buildContext))
            {
                valid = false;
            }
        }

        return valid;
    }
    
    @Override
    public boolean visitPassthroughFilter(PassthroughFilter filter)
    {
        boolean valid = true;

        Entity entity = getResolver().getAmbientEntity();

        // Filters are checked only for LCDS entities that use neither a custom assembler (set on
        // the entity or the model) nor a custom destination.
        if ((isLCDSManaged(entity))&&(!isCustomAssembler(entity))&&(!isCustomDestination(entity)))
        {
            String query = filter.getQuery();

            // A missing query is reported, and the prefix check is skipped for it, so each filter
            // gets at most one error.
            if (query == null)
            {
                buildContext.error("The filter \"{0}\" specified for entity \"{1}\" must include a query attribute.", filter.getName(), entity.getName());    
                valid = false;
            }
            else if (!query.startsWith("jpql:"))
            {
                // The prefix test is case-sensitive: "jpql:select e from E e" passes, while
                // "JPQL:select e from E e" fails.
                buildContext.error("The filter \"{0}\" specified for entity \"{1}\" must start with \"jpql:\".", filter.getName(), entity.getName());
                valid = false;
            }
        }

        return valid;
    }
    
    /**
     * Determines whether the current entity is managed by LCDS by looking at
     * the entity annotations for server-side properties.
     * 
     */
    protected boolean isLCDSManaged(Entity entity)
    {
        // Calling equals on the literal returns false when the annotation is absent (null), and
        // the match is case-sensitive, so "lcds" does not count.
        return ("LCDS".equals(entity.getAnnotationItem("ServerProperties", "ServerType")));
    }

    /**
     * Checks all referenced associations for the entity to make sure that each
     * non-aggregate is an LCDS-managed entity.
     * 
     * @param entity    The entity to check for references
     * @return          True if the entity contains only references to LCDS and/or aggregates
     */
    protected boolean checkNonLCDS(Entity entity)
    {
        // Starts true. The single error below reports every offender at once.
        boolean valid = true;   // assume that the checks all pass

        Collection<Entity> associatedEntities = entity.getAssociatedEntities(true, false);
        // An empty collection skips the loop and returns true.
        if (associatedEntities.size() > 0)
        {
            // if at least one entity is not managed by LCDS and it is referenced
            // in the current entity, this is a problem.
            StringBuffer badEntityNames = new StringBuffer();
            for (Entity e : associatedEntities)
            {
                if (!isLCDSManaged(e))
                {
                    // Names are joined with a space after each one, so offenders A and B produce
                    // "A B ", including the trailing space.
                    badEntityNames.append(e.getName());
                    badEntityNames.append(' ');
                }
            }
            
            // An empty buffer means every associated entity was LCDS-managed.
            if (badEntityNames.length() > 0)
            {
                buildContext.error("The entity \"{0}\" depends on the following non-LCDS entities: {1}", entity.getName(), badEntityNames.toString());
                valid = false;
            }
        }
        
        return valid;
    }

    /**
     * Checks all referenced aggregations for the entity; any aggregated
     * entity is reported as a non-persistent dependency.
     * 
     * @param entity    The entity to check for references
     * @return          True if the entity aggregates no other entities
     */
    protected boolean checkNonPersistent(Entity entity)
    {
        boolean valid = true;   // assume that the checks all pass
        // Every aggregated entity counts as a failure. The loop below only gathers names; it does
        // not filter them.
        Collection<Entity> aggregatedEntities = entity.getAggregatedEntities(true);

        if (aggregatedEntities.size() > 0)
        {
            // if at least one entity is aggregated in the current entity,
            // this is a problem.
            StringBuffer nameBuffer = new StringBuffer();
            for (Entity e : aggregatedEntities)
            {
                nameBuffer.append(e.getName());
                nameBuffer.append(' ');
            }
            // One error lists all aggregated entities, separated by spaces in the same way as in
            // checkNonLCDS.
            buildContext.error("The entity \"{0}\" depends on the following non-persistent entities: {1}", entity.getName(), nameBuffer.toString());
            valid = false;
        }
        return valid;
    }

    /**
     * Checks to make sure that if a property on the entity is assigned to an
     * Opaque base type, we raise an error.
     * 
     * @param entity    The entity to check for opaque types
     * @return          True if the entity contains no properties of type Opaque
     */
    protected boolean checkNoOpaqueTypes(Entity entity)
    {
        // The loop does not break, so each opaque property gets its own error.
        boolean valid = true;   // assume that all types are legal
        Collection<DataProperty> dataProps = entity.getDataProperties();

        for (DataProperty prop : dataProps)
        {
            // Compares the leaf type's expression to exactly "opaque", in lower case. Any other
            // spelling is not caught.
            String leafTypeExpression = prop.getType().getLeafType().getExpression();
            if ("opaque".equals(leafTypeExpression))
            {
                buildContext.error("The entity \"{0}\" has a property ({1}) of type opaque, which is not supported", entity.getName(), prop.getName());
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Determines whether the entity has an Assembler class specified, in which
     * case, we want to treat this as a custom application
     * 
     * @param entity    The entity to check for the presence of an Assembler class
     * @return          True if the Assembler class has been specified
     */
    public boolean isCustomAssembler(Entity entity)
    {
        // The entity-level annotation is checked first. The model-level fallback goes through the
        // resolver's model, so an "AssemblerClass" set on the model makes every entity count as
        // custom.
        boolean isCustom = false;

        // check entity level annotations
        if (entity.getAnnotationItem("DMS", "AssemblerClass") != null)
        {
            isCustom = true;
        }
        
        // if we haven't already found it, check at the model level
        else if (getResolver().getModel().getAnnotationItem("DMS", "AssemblerClass") != null)
        {
            // Reached only when the entity itself has no "AssemblerClass".
            isCustom = true;
        }
        
        return isCustom;
    }

    /**
     * Determines whether the entity is destined to be a custom destination
     * application. This assumes that you will write your own application using
     * direct invocations of the API.
     * 
     * @param entity The entity to check for Java object managed-ness
     * @return True if the annotation in the entity is true
     */
    public boolean isCustomDestination(Entity entity)
    {
        String customFlag = entity.getAnnotationItem("ServerProperties", 
                                                     "CustomDestinationFlag");
        
        // Boolean.parseBoolean returns true only for "true", ignoring case. A null or any other
        // value gives false, so a missing flag means not a custom destination.
        return Boolean.parseBoolean(customFlag);
    }
    
    // =====================================================================
    //  Annotation validation helpers
    // =====================================================================
    
    public static boolean validateModelAnnotations(Model model, BuildContext buildContext)
    {
        // Static, so it can be called without a visitor. Its result depends only on the model and
        // the cached whitelist.
        boolean valid = true;

        // With no "DMS" group there is nothing to check, and the model is valid.
        if (model.getAnnotationGroup("DMS") == null)
        {
            return valid;
        }

        // build the set of all of the valid annotations
        Set<String> validAnnots = getSetOfAllValidAnnotations("MODEL_DMS");

        // now go through the model's annotations and make sure that they
        // all exist in the Set
        for (Map.Entry<String, String> entry : model.getAnnotationGroup("DMS").entrySet()) 
        {
            // Key matching is case-sensitive against the "MODEL_DMS" whitelist. The model level
            // has no value-range check.
            if (!validAnnots.contains(entry.getKey()))
            {
                // if this annotation is not in the set, it's possible that it's
                // a client-side, non-LCDS entity (even in the case where the
                // client and server type for the entity is LCDS)
                // since multiple backends have different model-level annotations
                // that begin with a common string, we need to check that here
                if (!entry.getKey().startsWith("hibernate."))
                {                    
                    // Keys starting with "hibernate." are accepted without a whitelist entry. This
                    // is how "hibernate.connection.url" and similar keys, which visitModel accepts
                    // for the datasource, pass here.
                    buildContext.error("Unknown annotation \"{0}\" included in the \"{1}\" annotation group for the model.", entry.getKey(), "DMS");
                    valid = false;
                }
            }
        }

        return valid;
    }

    /**
     * Validates entity annotations to ensure that all server-side entities use
     * the annotations correctly.
     * 
     * @param entity            The entity to validate
     * @param buildContext      The build context used to store errors
     * @return                  True if no errors were found
     */
    public static boolean validateEntityAnnotations(Entity entity, BuildContext buildContext)
    {
        // For each "DMS" entry it runs three independent checks: key whitelist, value range, and
        // the shared-backend dependency. One entry can produce more than one error.
        boolean valid = true;

        if (entity.getAnnotationGroup("DMS") == null)
        {
            return valid;
        }

        // build the set of all of the valid annotations
        Set<String> validAnnots = getSetOfAllValidAnnotations("ENTITY_DMS");

        // now go through the entity's annotations and make sure that they
        // all exist in the Set
        for (Map.Entry<String, String> entry : entity.getAnnotationGroup("DMS").entrySet()) 
        {
            // An unknown key still goes through the value check. getAllValidValuesForAnnotation
            // returns an empty set for it, so it gets no second error.
            if (!validAnnots.contains(entry.getKey()))
            {
                buildContext.error("Unknown annotation \"{0}\" on entity, \"{1}\", included in the \"{2}\" annotation group.", entry.getKey(), entity.getName(), "DMS");
                valid = false;
            }

            // ensure that the values are set within an acceptable range
            Set<String> validValues = getAllValidValuesForAnnotation("ENTITY_DMS", entry.getKey());
            // An empty set means any value is allowed. The value is lower-cased before the lookup,
            // so "TRUE" for "paging-enabled" passes because the stored values are lower case.
            if ((validValues.size() > 0)&&(!validValues.contains(entry.getValue().toLowerCase())))
            {
                buildContext.error("Unknown annotation value \"{0}\" specified for annotation \"{1}\" on entity, \"{2}\", in annotation group \"{3}\".", entry.getValue(), entry.getKey(), entity.getName(), "DMS");
                valid = false;
            }

            // check dependent annotations

            // if shared-backend is specified, cluster-ref must be set
            if ((entry.getKey().equals("shared-backend"))
                && (entity.getAnnotationItem("DMS", "cluster-ref") == null))
            {
                // Reported once for each "shared-backend" entry when "cluster-ref" is absent from
                // the entity's "DMS" group. The value of "shared-backend" does not affect this.
                buildContext.error("The entity \"{0}\" requires \"cluster-ref\" when specifying \"shared-backend\".", 
                                   entity.getName());
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Validates property annotations to ensure that we only have the correct
     * annotations in the proper places.
     * 
     * @param entity            The entity to which the property being checked belongs
     * @param property          The property to validate
     * @param buildContext      The build context used to store errors
     * @return                  True if no errors were found
     */
    public static boolean validatePropertyAnnotations(Entity entity, DataProperty property, BuildContext buildContext)
    {
        // Same flow as validateEntityAnnotations, using the "PROPERTY_DMS" key and value lists,
        // and without the dependency check.
        boolean valid = true;

        if (property.getAnnotationGroup("DMS") == null)
        {
            return valid;
        }

        // build the set of all of the valid annotations
        Set<String> validAnnots = getSetOfAllValidAnnotations("PROPERTY_DMS");

        // now go through the property's annotations and make sure that they
        // all exist in the Set
        for (Map.Entry<String, String> entry : property.getAnnotationGroup("DMS").entrySet()) 
        {
            if (!validAnnots.contains(entry.getKey()))
            {
                buildContext.error("Unknown annotation \"{0}\" for the property \"{1}\" on the \"{2}\" entity included in the annotation group \"{3}\".", entry.getKey(), property.getName(), entity.getName(), "DMS");
                valid = false;
            }
            
            // ensure that the values are set within an acceptable range
            Set<String> validValues = getAllValidValuesForAnnotation("PROPERTY_DMS", entry.getKey());
            // Only "load-on-demand", "paged-updates" and "lazy" have fixed values ("true" or
            // "false"). Other whitelisted keys, such as "ColumnName", accept any value.
            if ((validValues.size() > 0)&&(!validValues.contains(entry.getValue().toLowerCase())))
            {
                buildContext.error("Unknown annotation value \"{0}\" specified for annotation \"{1}\" for the property \"{2}\" on the \"{3}\" entity included in the annotation group \"{4}\".", entry.getValue(), entry.getKey(), property.getName(), entity.getName(), "DMS");
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Validates ID property annotations to ensure that we only have the 
     * correct annotations in the proper places.
     *  
     * @param entity            The entity to which the property being checked belongs
     * @param idProperty        The property to validate
     * @param buildContext      The build context used to store errors
     * @return                  True if no errors were found
     */
    public static boolean validateIdPropertyAnnotations(Entity entity, IdProperty idProperty, BuildContext buildContext)
    {
        // Mirrors validatePropertyAnnotations but uses the "ID_DMS" lists.
        boolean valid = true;

        if (idProperty.getAnnotationGroup("DMS") == null)
        {
            return valid;
        }

        // build the set of all of the valid annotations
        Set<String> validAnnots = getSetOfAllValidAnnotations("ID_DMS");

        // now go through the property's annotations and make sure that they
        // all exist in the Set
        for (Map.Entry<String, String> entry : idProperty.getAnnotationGroup("DMS").entrySet()) 
        {
            if (!validAnnots.contains(entry.getKey()))
            {
                buildContext.error("Unknown annotation \"{0}\" for the property \"{1}\" on the \"{2}\" entity included in the annotation group \"{3}\".", entry.getKey(), idProperty.getName(), entity.getName(), "DMS");
                valid = false;
            }
            
            // ensure that the values are set within an acceptable range
            Set<String> validValues = getAllValidValuesForAnnotation("ID_DMS", entry.getKey());
            // Only "strategy" has fixed values here. For example, "Sequence" passes after
            // lower-casing, and "uuid" is reported.
            if ((validValues.size() > 0)&&(!validValues.contains(entry.getValue().toLowerCase())))
            {
                buildContext.error("Unknown annotation value \"{0}\" specified for annotation \"{1}\" for the property \"{2}\" on the \"{3}\" entity included in the annotation group \"{4}\".", entry.getValue(), entry.getKey(), idProperty.getName(), entity.getName(), "DMS");
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Caches valid keys by group name. These are static HashMaps shared by every instance and
     * every call.
     */
    private static Map<String, Set<String>> annotationsMap = new HashMap<String, Set<String>>();
    /**
     * Caches allowed values under the key group + "_" + item, for example
     * "ENTITY_DMS_paging-enabled". Only items that have a fixed list are stored.
     */
    private static Map<String, Set<String>> annotationsRangeMap = new HashMap<String, Set<String>>();

    /**
     * Returns the (cached) set of valid server annotation strings that can be
     * used on the given annotation group.
     * 
     * @param annotationGroup   The annotation group we are checking validity for
     * @return                  The set of all valid annotation strings
     */
    public static Set<String> getSetOfAllValidAnnotations(String annotationGroup)
    {
        // The first call for a known group builds the set and stores it. Later calls return that
        // same stored, mutable set instance.
        Set<String> requestedSet = annotationsMap.get(annotationGroup);
    
        if (requestedSet == null)
        {
            // Group names are matched exactly. Only "MODEL_DMS", "ENTITY_DMS", "PROPERTY_DMS" and
            // "ID_DMS" produce a set.
            if (annotationGroup.equals("MODEL_DMS"))
            {
                requestedSet = new HashSet<String>();
                requestedSet.add("datasource");
                requestedSet.add("hibernate-config-file");
                requestedSet.add("JavaClassDirectory");
                requestedSet.add("AssemblerClass");
                requestedSet.add("LikeOperatorCaseSensitive");
                // Stored only after all entries are added, so a cached set is always complete.
                annotationsMap.put(annotationGroup, requestedSet);
            }
            else if (annotationGroup.equals("ENTITY_DMS"))
            {
                requestedSet = new HashSet<String>();
                requestedSet.add("paging-enabled");
                requestedSet.add("page-size");
                requestedSet.add("dynamic-sizing");
                requestedSet.add("use-transactions");
                requestedSet.add("auto-sync-enabled");
                requestedSet.add("cache-items");
                requestedSet.add("reconnect-fetch");
                requestedSet.add("cluster-ref");
                requestedSet.add("shared-backend");
                requestedSet.add("read-security-constraint-ref");
                requestedSet.add("create-security-constraint-ref");
                requestedSet.add("update-security-constraint-ref");
                requestedSet.add("delete-security-constraint-ref");
                requestedSet.add("count-security-constraint-ref");
                requestedSet.add("update-conflict-mode");
                requestedSet.add("delete-conflict-mode");
                // Entries are compared case-sensitively, so "Table" and "AssemblerClass" must be
                // written with exactly this capitalisation in the annotations.
                requestedSet.add("Table");
                requestedSet.add("use-query-cache");
                requestedSet.add("AssemblerClass");
                annotationsMap.put(annotationGroup, requestedSet);
            }
            else if (annotationGroup.equals("PROPERTY_DMS"))
            {
                requestedSet = new HashSet<String>();
                requestedSet.add("ColumnName");
                requestedSet.add("JoinColumns");
                requestedSet.add("InverseJoinColumns");
                requestedSet.add("JoinTable");
                requestedSet.add("JoinColumnReferencedNames");
                requestedSet.add("InverseJoinColumnReferencedNames");
                requestedSet.add("load-on-demand");
                requestedSet.add("paged-updates");
                requestedSet.add("page-size");
                requestedSet.add("lazy");
                annotationsMap.put(annotationGroup, requestedSet);
            }
            else if (annotationGroup.equals("ID_DMS"))
            {
                requestedSet = new HashSet<String>();
                requestedSet.add("ColumnName");
                requestedSet.add("JoinColumns");
                requestedSet.add("InverseJoinColumns");
                requestedSet.add("JoinTable");
                requestedSet.add("JoinColumnReferencedNames");
                requestedSet.add("InverseJoinColumnReferencedNames");
                requestedSet.add("load-on-demand");
                requestedSet.add("paged-updates");
                requestedSet.add("lazy");
                // These two are the only keys in "ID_DMS" that are not also in "PROPERTY_DMS",
                // while "page-size" appears only in "PROPERTY_DMS".
                requestedSet.add("strategy");
                requestedSet.add("generator");
                annotationsMap.put(annotationGroup, requestedSet);
            }
        }

        // For an unknown group nothing is cached, so the if-chain runs again on every such call.
        // An empty set means every key is rejected as unknown.
        if (requestedSet == null)
        {
            // Callers only read from this set; Collections.emptySet() is immutable.
            requestedSet = Collections.emptySet();
        }

        return requestedSet;
    }

    /**
     * Gets the set of all valid values for this annotation item if we find 
     * that these special values need to be set. We use this method to ensure
     * that if one of the LCDS annotations is set on an entity or property, that
     * the values are within an acceptable range.
     * 
     * @param annotationGroup   The annotation group we are checking
     * @param annotationItem    The annotation we are checking the values of
     * @return                  The set of all the valid values allowed 
     */
    public static Set<String> getAllValidValuesForAnnotation(String annotationGroup, String annotationItem)
    {
        // Example: group "ENTITY_DMS" and item "reconnect-fetch" give the key
        // "ENTITY_DMS_reconnect-fetch".
        String mapKey = annotationGroup + "_" + annotationItem;
        Set<String> requestedSet = annotationsRangeMap.get(mapKey);
        
        if (requestedSet == null)
        {
            // Items with no branch below, such as "page-size" or "cluster-ref", leave requestedSet
            // null. They end up with the empty set, which callers treat as "any value allowed".
            if (annotationGroup.equals("ENTITY_DMS"))
            {
                if ("paging-enabled".equals(annotationItem) 
                    || "cache-items".equals(annotationItem)
                    || "dynamic-sizing".equals(annotationItem)
                    || "use-transactions".equals(annotationItem)
                    || "auto-sync-enabled".equals(annotationItem)
                    || "use-query-cache".equals(annotationItem))
                {
                    requestedSet = new HashSet<String>();
                    // All stored values are lower case, because callers lower-case the annotation
                    // value before the contains check.
                    requestedSet.add("true");
                    requestedSet.add("false");
                    annotationsRangeMap.put(mapKey, requestedSet);
                }
                else if ("reconnect-fetch".equals(annotationItem))
                {
                    requestedSet = new HashSet<String>();
                    requestedSet.add("identity");
                    requestedSet.add("instance");
                    annotationsRangeMap.put(mapKey, requestedSet);
                }
                else if ("update-conflict-mode".equals(annotationItem))
                {
                    // Update conflicts allow three modes, while "delete-conflict-mode" below
                    // allows only "none" and "object".
                    requestedSet = new HashSet<String>();
                    requestedSet.add("none");
                    requestedSet.add("property");
                    requestedSet.add("object");
                    annotationsRangeMap.put(mapKey, requestedSet);
                }
                else if ("delete-conflict-mode".equals(annotationItem))
                {
                    requestedSet = new HashSet<String>();
                    requestedSet.add("none");
                    requestedSet.add("object");
                    annotationsRangeMap.put(mapKey, requestedSet);
                }
            }
            else if (annotationGroup.equals("PROPERTY_DMS"))
            {
                if ("load-on-demand".equals(annotationItem)
                    || "paged-updates".equals(annotationItem)
                    || "lazy".equals(annotationItem))
                {
                    requestedSet = new HashSet<String>();
                    requestedSet.add("true");
                    requestedSet.add("false");
                    annotationsRangeMap.put(mapKey, requestedSet);
                }
            }
            else if (annotationGroup.equals("ID_DMS"))
            {
                if ("strategy".equals(annotationItem))
                {
                    // Used by validateIdPropertyAnnotations. A "strategy" value outside these four
                    // is reported as an unknown annotation value.
                    requestedSet = new HashSet<String>();
                    requestedSet.add("auto");
                    requestedSet.add("sequence");
                    requestedSet.add("table");
                    requestedSet.add("identity");
                    annotationsRangeMap.put(mapKey, requestedSet);
                }
            }
        }

        // Misses are not cached, so every lookup for an item with free values repeats the branch
        // tests.
        if (requestedSet == null)
        {
            requestedSet = Collections.emptySet();
        }

        return requestedSet;
    }
}
