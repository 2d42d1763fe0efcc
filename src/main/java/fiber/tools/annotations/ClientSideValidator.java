/*
 * Validates a model for ActionScript generation and records lookups used later by the generator.
 * As the resolver visits services, functions, entities and filters, it reports errors for names
 * that clash with ActionScript keywords or that match case-insensitively. It also checks
 * annotation groups and parses propertySpecifier annotations into stored property lists, and it
 * maps each function to its service and each filter to its declaring entity. For every
 * LCDS-managed entity it builds an implicit service of fill, create, update and delete functions.
 * postProcess then resolves these services and visits them with this same validator. preProcess
 * must run first because it allocates all maps. visitService must precede the visits of that
 * service's functions, which read currentService. The service query methods also require a fully
 * resolved model.
 */
package fiber.tools.annotations;

import fiber.core.api.Declaration;
import fiber.core.api.Definition;
import fiber.core.api.entity.CriteriaFilter;
import fiber.core.api.entity.Entity;
import fiber.core.api.entity.Filter;
import fiber.core.api.entity.Method;
import fiber.core.api.entity.PassthroughFilter;
import fiber.core.api.entity.Property;
import fiber.core.api.entity.Variant;
import fiber.core.api.service.Function;
import fiber.core.api.service.Service;
import fiber.core.api.type.FunctionType;
import fiber.core.api.type.Type;
import fiber.core.impl.AbstractAnnotationValidator;
import fiber.core.impl.LocationImpl;
import fiber.core.impl.service.FunctionImpl;
import fiber.core.impl.service.ServiceImpl;
import fiber.core.util.StringUtils;
import fiber.gen.as.utils.ASGenerationUtils;
import fiber.gen.as.wrapper.ASServiceWrapperGenerator;
import fiber.gen.as.wrapper.ServiceCollectionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

public class ClientSideValidator extends AbstractAnnotationValidator implements ServiceCollectionProvider
{
    /**
     * Identifier returned by getId; NoLCDSEntitiesValidator uses the same pattern with its own
     * value.
     */
    public static final String ID = "fiber.tools.annotations.ClientSideValidator";

    /**
     * Given a Function, returns the service that contains the function
     * @param dataFunction Function that was visited as part of a service
     * @return the service the function belongs to
     */
    public Service getParentService(Function dataFunction) {
        // Lookup is by object identity in a map filled by visitFunction, so this returns null for
        // a function instance that was never visited. It fails before preProcess has allocated the
        // map.
        return parentServicesMap.get(dataFunction);
    }

    /**
     * Given a Filter, returns the Entity that declares the filter
     * @param backingFilter Filter that is a sibling of a function in an implicit service
     * @return the entity the filter belongs to
     */
    public Entity getParentEntity(Filter backingFilter) {
        // Filled by visitFilter with the resolver's ambient entity at visit time; returns null for
        // filters that were never visited, including filters created later by makeFilterExplicit.
        return parentEntitiesMap.get(backingFilter);
    }

    /**
     * Given a function, returns the backing filter associated with this function (null if this function is in an explicit service)
     * @param dataFunction function that is supported by an implicit service
     * @return backing filter (null if the data function is simply a function in an explicit service).
     */
    public Filter getBackingFilter(Function dataFunction) {
        // The result is dereferenced without a check, so the function must already have been
        // visited under some service.
        Service parentService = getParentService(dataFunction);
        if (parentService.isImplicit()) {
            // Generated fill functions carry their filter's name, so a fill function made from
            // filter byName finds byName again on the service's corresponding entity.
            return parentService.getCorrespondingEntity().getFilter(dataFunction.getName());
        }
        return null;
    }


    /**
     * An entity is LCDS managed if it has a ServerProperties.ServerType annotation value
     * set to "LCDS".
     * @param entity the entity to query
     * @return true if the entity is managed by LCDS assembler/mechanism
     */
    public boolean isLCDSManaged(Entity entity) {
        // The match is exact and case-sensitive; a missing annotation yields null, for which
        // equals returns false.
        return "LCDS".equals(entity.getAnnotationItem("ServerProperties", "ServerType"));
    }

    /**
     * @return the set of valid property names specified explicitly with a property specifier.
     *         Returns null if no property specified symbols is related to that filter
     * @param backingFilter the filter that the property specifier is associated with
     */
    public Collection<String> getPropertiesInSpecifier(Filter backingFilter) {
        // Only filters whose DMS propertySpecifier parsed to a non-null list have an entry, so
        // every other filter gives null.
        return propertySpecifiersMap.get(backingFilter);
    }

    /**
     * @param dataFunction the data function that the property specifier is associated with
     *        (for functions of implicit services, the specifier of the backing filter is used).
     * @return the set of valid property names specified explicitly with a property specifier.
     *         Returns null if no property specified symbols is related to that function
     */
    public Collection<String> getPropertiesInSpecifier(Function dataFunction) {
        Filter backingFilter = getBackingFilter(dataFunction);
        // Functions of implicit services use their backing filter's parsed list, because
        // visitFunction stores lists only for functions of explicit services.
        if (backingFilter != null) return propertySpecifiersMap.get(backingFilter);
        // For explicit functions the function itself is the key, matching what visitFunction
        // stored.
        return propertySpecifiersMap.get(dataFunction);
    }

    /**
     * Gets data management annotations of a data function.
     * For functions of implicit services, the annotations of the backing filter in the DMS group are returned.
     * For functions of explicit services, the annotation group of the returned persistent entity that is named
     * after the function is returned, or null if the function does not return a persistent entity.
     * @param dataOperation a data function
     */
    public Map<String, String> getDataManagementInfo(Function dataOperation) {
        if (getParentService(dataOperation).isImplicit()) {
            // The backing filter is dereferenced directly, so this path expects the function to be
            // one generated from a filter of the entity.
            return getBackingFilter(dataOperation).getAnnotationGroup("DMS");
        } else {
            // data Operation is in explicit service (data Entity must be persistable)
            Entity dataEntity = getCorrespondingEntity(dataOperation);
            if (dataEntity != null) {
                // return all annotations inside annot group with name of the function to process.
                return dataEntity.getAnnotationGroup(dataOperation.getName());
            }
        }
        // Reached only for an explicit function whose (leaf) return type is not a persistent
        // entity.
        return null;
    }

    /**
     * @param f Function
     * @param annotName the annotation item to retrieve within the Function's annotation grouping
     * @return the value of the annotation in the function's annotation group with that particular name,
     *         or null if the annotation item cannot be found.
     */
    public String getDataManagementAnnotation(Function f, String annotName) {
        // Goes through the private helper, so a missing group, a missing item or a blank value all
        // come back as null.
        return getAnnotationItem(getDataManagementInfo(f), annotName);
    }

    /**
     * Set a discrete data management annotation on a particular data function
     * For functions of explicit services the annotation is set in the returned entity's group named after the function
     * For functions of implicit services the annotation is set in the DMS group of the backing filter
     * @param f Function
     * @param annotName the annotation item to set within the Function's annotation grouping
     * @param value the value to assign to the annotation item
     */
    public void setDataManagementAnnotation(Function f, String annotName, String value) {
        if (getParentService(f).isImplicit()) {
            Filter backingFilter = getBackingFilter(f);
            // Implicit filters are refused here, so callers must first pass them through
            // makeFilterExplicit and hold the explicit filter as the backing filter.
            if (backingFilter.isImplicit()) {
                //implicit filters don't exist in the model, so we can't set their annotations
                throw new UnsupportedOperationException("Cannot set annotations on an implicit filter.");
            }
            // Writing into the DMS group keeps the value visible to getDataManagementInfo, which
            // reads that same group.
            backingFilter.setAnnotationItem("DMS", annotName, value);
        } else {
            // data Operation is in explicit service (data Entity must be persistable)
            Entity dataEntity = getCorrespondingEntity(f);
            if (dataEntity != null) {
                // The group is keyed only by function name on the entity, so explicit functions
                // with the same name that return the same entity share one group.
                dataEntity.setAnnotationItem(f.getName(), annotName, value);
            } else {
                // An explicit function with no persistent return entity has nowhere to keep the
                // annotation, so the call fails rather than dropping the value.
                throw new IllegalArgumentException("Function " + f.getName() + " does not return a persistent entity");
            }
        }
    }

    /**
     * Takes an implicit filter as an argument and makes it explicit.
     * Has no effect if called on an explicit filter.
     * @param backingFilter the passed-in filter (which may be implicit)
     * @return a filter that is not implicit
     */
    public Filter makeFilterExplicit(Filter backingFilter) {
        // A null argument and an explicit filter are both returned unchanged.
        if (backingFilter != null && backingFilter.isImplicit()) {
            // these implicit filters should only be CriteriaFilters.  If this changes, this code needs to change
            CriteriaFilter implicitFilter = (CriteriaFilter) backingFilter;
            // The new filter copies the location, name and criteria expression of the implicit
            // one; it is a new object, so it has no entry in parentEntitiesMap or
            // propertySpecifiersMap.
            Filter newFilter = resolver.getDefinitionFactory().newCriteriaFilter(implicitFilter.getLocation(), implicitFilter.getName(), implicitFilter.getCriteriaExpression(), null);
            // The entity comes from the map filled by visitFilter, so the implicit filter must
            // already have been visited. The new filter is attached to that same entity.
            getParentEntity(implicitFilter).addChild(newFilter);
            // The argument stays implicit, so callers must continue with the returned filter.
            return newFilter;
        }
        return backingFilter;
    }

    /** @return trimmed annot value associated with an annotation name (null if annot not found or value empty) **/
    private String getAnnotationItem(Map<String, String> annotGroup, String annotName) {
        // A null group, as getDataManagementInfo returns for an explicit function without a
        // persistent return entity, yields null.
        if (annotGroup != null) {
            String rtn = annotGroup.get(annotName);
            if (rtn != null) {
                rtn = rtn.trim();
                // For example, " name, id " becomes "name, id", while a value of only spaces
                // becomes null.
                return (rtn.length() > 0) ? rtn : null;
            }
        }
        return null;
    }

    /**
     * @return the persistent entity corresponding with a function, or null
     * if the function returns something other than a persistent entity or collection of persistent entities.
     */
    public Entity getCorrespondingEntity(Function function) {
        Type retType = function.getSignature().getReturnType();
        // For a collection return type, the leaf element type is what gets tested.
        if (retType.isCollectionType()) retType = retType.getLeafType();
        // The cast relies on a persistent entity type also being an Entity instance.
        return (retType.isPersistentEntity()) ? (Entity) retType : null;
    }

    // service & function mappings
    // filled in preProcess()
    private Map<Function, Service> parentServicesMap;
    /**
     * Identity-keyed so distinct filter objects never share an entry, even if they compare equal.
     */
    private Map<Filter, Entity> parentEntitiesMap;
    /**
     * Keyed by Declaration so that both functions (from visitFunction) and filters (from
     * visitFilter) share one identity map.
     */
    private Map<Declaration, Collection<String>> propertySpecifiersMap;

    // caches
    // services
    private Collection<Service> allServicesCache;
    /**
     * Keyed by generated service name, such as CustomerService for entity Customer; put replaces
     * any earlier service with the same name.
     */
    private Map<String, Service> implicitServicesCache;
    /**
     * Holds explicit services that carry any ActionScriptGeneration.ServiceType value, plus every
     * generated implicit service.
     */
    private Collection<Service> annotatedServicesCache;
    /**
     * Null until getUnAnnotatedServices first builds it.
     */
    private Collection<Service> unAnnotatedServicesCache;

    // filled in preProcess()
    private Set<String> seenDefinitionNames;

    public String getId()
    {
        return ID;
    }

    @Override
    public boolean preProcess()
    {
        // Every run starts with fresh maps. The two lazily built caches are reset to null so they
        // are rebuilt from the new model rather than reused from a previous run.
        parentServicesMap = new IdentityHashMap<Function, Service>();
        parentEntitiesMap = new IdentityHashMap<Filter, Entity>();
        propertySpecifiersMap = new IdentityHashMap<Declaration, Collection<String>>();
        allServicesCache = null;
        implicitServicesCache = new HashMap<String, Service>();
        annotatedServicesCache = new ArrayList<Service>();
        unAnnotatedServicesCache = null;
        seenDefinitionNames = new HashSet<String>();
        // Returning true lets processing go on to the visits.
        return true;
    }

    @Override
    public boolean postProcess()
    {
        // &= keeps looping after a failure, so every implicit service gets processed. Within one
        // service, the && chain stops at the first failing step, so later steps never run on a
        // half-resolved service.
        boolean resolutionSuccess = true;
        for (Service implicitService : implicitServicesCache.values())
        {
            // acceptAnnotationValidator(this) sends the generated services back through
            // visitService and visitFunction. This is how their functions get entries in
            // parentServicesMap, which getBackingFilter and getDataManagementInfo need.
            resolutionSuccess &= implicitService.buildStructure(resolver, buildContext)
                                 && implicitService.parseTerms(resolver, buildContext)
                                 && implicitService.typeTerms(resolver, buildContext)
                                 && implicitService.checkGuards(resolver, buildContext)
                                 && implicitService.acceptAnnotationValidator(this);

        }
        // Cleared so no service from this run is still treated as the current one after processing
        // ends.
        currentService = null;
        return resolutionSuccess;
    }

    @Override
    public boolean visitPassthroughFilter(PassthroughFilter def)
    {
        // Passthrough and criteria filters get identical handling.
        return visitFilter(def);
    }

    @Override
    public boolean visitCriteriaFilter(CriteriaFilter def)
    {
        return visitFilter(def);
    }

    private void verifyNoCaseInsensitiveNameCollisions(Definition definition)
    {
        // Services and entities share one set of lowercased names. A service Order followed by an
        // entity order is therefore reported, at the location of whichever is visited second.
        if (seenDefinitionNames.contains(definition.getName().toLowerCase()))
        {
            buildContext.error(definition.getLocation(), "The ActionScript Generator does not support models where an entity and service have case-insensitive identical names.  The model contains a service and an entity called \"{0}\"", definition.getName());
        }
        // Adding after an error does no harm, since the set already holds the name.
        seenDefinitionNames.add(definition.getName().toLowerCase());
    }

    // current service
    // set in visitService()
    // reset in postProcess()
    private Service currentService = null;

    @Override
    public boolean visitService(Service service)
    {
        // pushErrorCount and popErrorCount bracket the visit, so it returns true only when no
        // error was reported during it.
        buildContext.pushErrorCount();
        // Check model for name collisions
        verifyNoCaseInsensitiveNameCollisions(service);
        // Must be set before this service's functions are visited, since visitFunction records it
        // as their parent and uses its name in messages.
        currentService = service;
        // function names must not clash with the keywords reserved by the service wrapper generator
        for(ASServiceWrapperGenerator.Keyword keyword : ASServiceWrapperGenerator.Keyword.values()) {
            // A function named after any generator keyword is reported, with one error per keyword
            // found.
            if(service.getFunction(keyword.toString()) != null) {
                buildContext.error("The ActionScript Service Wrapper Generator does not support services containing a function named \"{0}\".  " +
                                   "Please modify the name of this function in service \"{1}\"", keyword.toString(), service.getName());
            }
        }

        validateChannelSetExistsOnModel(service);

        // Implicit services skip these checks; generated ones are already added to
        // annotatedServicesCache by generateImplicitService.
        if (!service.isImplicit())
        {
            // an "AbstractServiceExtension" service type requires a ServiceControl annotation
            String serviceType = service.getAnnotationItem("ActionScriptGeneration", "ServiceType");
            if (serviceType != null)
            {
                if ("AbstractServiceExtension".equals(serviceType) &&
                    service.getAnnotationItem("ActionScriptGeneration", "ServiceControl") == null)
                {
                    buildContext.error("\"ServiceControl\" annotation must be set when \"ServiceType\" is set to \"AbstractServiceExtension\"");
                }
                // Any ServiceType value marks the service as annotated, not only
                // AbstractServiceExtension.
                annotatedServicesCache.add(service);
            }
            ASGenerationUtils.validateAnnotations("ActionScriptGeneration", service, buildContext);
        }
        return buildContext.popErrorCount() == 0;
    }

    @Override
    public boolean visitFunction(Function function)
    {
        buildContext.pushErrorCount();
        // Error messages here use currentService's name, so visitService must already have run.
        validateASKeywordsInFunction(function);
        // This must come before the getDataManagementInfo call below, which looks up the
        // function's parent service in this map.
        parentServicesMap.put(function, currentService);
        // Functions of implicit services get their property specifiers from the backing filter
        // instead, through visitFilter.
        if( !currentService.isImplicit())
        {
            ASGenerationUtils.validateAnnotations("ActionScriptGeneration", function, buildContext);
            // A non-null specifier implies a group was found, and for explicit functions that
            // means the return entity is persistent, so the entity passed below is non-null.
            String propSpec = getAnnotationItem(getDataManagementInfo(function), "propertySpecifier");
            if (propSpec != null) {
                // save parsed results for later use
                Collection<String> properties = ASGenerationUtils.validatePropertySpecifier(getCorrespondingEntity(function), propSpec, buildContext);
                // Only non-null parse results are stored, so getPropertiesInSpecifier returns null
                // otherwise.
                if (properties != null) {
                    propertySpecifiersMap.put(function, properties);
                }
            }
        }
        return buildContext.popErrorCount() == 0;
    }

    @Override
    public boolean visitEntity(Entity entity)
    {
        buildContext.pushErrorCount();
        // Entities are added to the same name set as services.
        verifyNoCaseInsensitiveNameCollisions(entity);
        validateNoUnderscoreModelProp(entity);
        validateNoFunctionRefsInSelector(entity);
        ASGenerationUtils.validateAnnotations("ActionScriptGeneration", entity, buildContext);
        ASGenerationUtils.validateAnnotations("ServerProperties", entity, buildContext);
        // For LCDS entities, the DataManagement group and fillFunc checks are skipped; an implicit
        // service is generated instead.
        if (isLCDSManaged(entity)) {            
            // Only the presence of CustomDestinationFlag matters, not its value.
            boolean customDestination = entity.getAnnotationItem("ServerProperties", "CustomDestinationFlag") != null;
            if (customDestination && entity.getAnnotationItem("ServerProperties", "Destination") == null) {
                buildContext.error(entity.getLocation(), "The ServerProperties.Destination annotation must be set for custom destinations.");
            }
            // The service is still generated when the Destination error was just reported.
            generateImplicitService(entity, customDestination);
        } else {
            ASGenerationUtils.validateAnnotations("DataManagement", entity, buildContext);
            // check contents of fill annotation group, if any.
            validateFillFuncAnnotations(entity);
        }

        validateChannelSetExistsOnModel(entity);
        validateASKeywordsInEntity(entity);
        // do filters
        resolver.pushTypeScope(entity);
        for (Filter implicitFilter : entity.getFilters(Filter.Kind.IMPLICIT))
        {
            visitFilter(implicitFilter);
        }
        // Pops the scope pushed above, so later visits see the previous ambient entity.
        resolver.popScope();
        return buildContext.popErrorCount() == 0;
    }

    protected boolean visitFilter(Filter def)
    {
        buildContext.pushErrorCount();
        // The declaring entity comes from the resolver's current scope, not from the filter
        // itself.
        Entity declaringEntity = this.getResolver().getAmbientEntity();
        parentEntitiesMap.put(def, declaringEntity);
        // Filters read their specifier from the DMS group, the same group getDataManagementInfo
        // returns for implicit-service functions.
        String propSpec = def.getAnnotationItem("DMS", "propertySpecifier");
        if (propSpec != null) {
            // parse and validate
            Collection<String> properties
            = ASGenerationUtils.validatePropertySpecifier(declaringEntity, propSpec, buildContext);
            if (properties != null) {
                // save parsed results for later use
                propertySpecifiersMap.put(def, properties);
            }
        }
        return buildContext.popErrorCount() == 0;
    }

    /**
     * Helper method to verify that entity names, property names and method names do not clash with ActionScript keywords
     * @param entity the entity we are checking
     */
    private void validateASKeywordsInEntity(Entity entity)
    {
        // Only the entity name is uncapitalized before lookup: an entity In becomes in and
        // matches, while Array becomes array and does not. Property and method names are matched
        // exactly as written.
        if (actionScriptKeywords.contains(StringUtils.uncapitalize(entity.getName())))
        {
            buildContext.error(entity.getLocation(), "ActionScript generation is not supported for entities whose names clash with ActionScript keywords.  " +
                               "Entity \"{0}\" clashes with an AS keyword.", entity.getName());
        }
        for (Property property : entity.getProperties())
        {
            if (actionScriptKeywords.contains(property.getName()))
            {
                buildContext.error(property.getLocation(), "ActionScript generation is not supported for entities containing properties or methods that clash with ActionScript keywords.  " +
                                   "Entity \"{0}\" contains illegal property \"{1}\".", entity.getName(), property.getName());
            }
        }

        for (Method method : entity.getMethods())
        {
            if (actionScriptKeywords.contains(method.getName()))
            {
                buildContext.error(method.getLocation(), "ActionScript generation is not supported for entities containing properties or methods that clash with ActionScript keywords.  " +
                                   "Entity \"{0}\" contains illegal method \"{1}\".", entity.getName(), method.getName());
            }
        }
    }

    /**
     * Helper method to verify that function names and argument names do not clash with ActionScript keywords
     * @param function the function we are checking
     */
    private void validateASKeywordsInFunction(Function function)
    {
        // Function and parameter names are matched case-sensitively against the keyword set.
        if (actionScriptKeywords.contains(function.getName()))
        {
            buildContext.error(function.getLocation(), "ActionScript generation is not supported for services containing functions or function arguments that clash with ActionScript keywords.  " +
                               "Service \"{0}\" contains illegal function \"{1}\".", currentService.getName(), function.getName());
        }
        for (String argName : function.getSignature().getParameterNames())
        {
            if (actionScriptKeywords.contains(argName))
            {
                buildContext.error(function.getLocation(), "ActionScript generation is not supported for services containing functions or function arguments that clash with ActionScript keywords.  " +
                                   "Service \"{0}\" contains function \"{1}\" with illegal argument \"{2}\".", currentService.getName(), function.getName(),  argName);
            }
        }
    }

    /**
     * Helper method to verify that entities do not have a "_model" property, method, or filter.  Hitting this error
     * means that the term "_model" has been used in the entity definition.
     * @param entity the entity we are checking
     */
    private void validateNoUnderscoreModelProp(Entity entity)
    {
        // A property, method or filter named _model each trigger the same single error.
        if (entity.getProperty("_model") != null ||
            entity.getMethod("_model")   != null ||
            entity.getFilter("_model")   != null)
        {
            buildContext.error("The name \"_model\" is a reserved word in Value Object Generation.  " +
                               "Please modify this name in your entity definition.");
        }
    }

    private void validateNoFunctionRefsInSelector(Entity entity)
    {
        for (Variant v : entity.getVariants())
        {
            // Each variant with at least one function reference in its selector gets its own
            // error.
            if (v.getSelectorServiceReferences(false, true).size() > 0)
            {
                buildContext.error("ActionScript value object generation not supported for entities containing variants with references to function calls.  " +
                                   "Variant with the following selector expression \"{0}\" contains at least one function reference", v.getSelectorExpression());
            }
        }
    }

    /** validates the annotation groups named by the comma separated DataManagement.fillFunc annotation **/
    private void validateFillFuncAnnotations(Entity entity) {
        //split on comma
        String fillFuncs = entity.getAnnotationItem("DataManagement", "fillFunc");
        // Entities without a fillFunc annotation have nothing to check.
        if (fillFuncs == null) return;
        // For example, "fillByName, fillAll" gives the group names fillByName and fillAll once
        // trimmed.
        String[] fillFuncsArr = fillFuncs.split(",");
        for (String fillFunc : fillFuncsArr) {
            fillFunc = fillFunc.trim();
            Map<String, String> fillAnnotGroup = entity.getAnnotationGroup(fillFunc);
            // A listed name with no matching annotation group on the entity is skipped without
            // error.
            if (fillAnnotGroup != null) {
                Set<String> validAnnots = ASGenerationUtils.getSetOfAllValidEntityAnnotations("fillFuncAnnotGroup");
                for (String fillAnnot : fillAnnotGroup.keySet()) {
                    if (!validAnnots.contains(fillAnnot)) {
                        // Each unknown key is reported separately, naming both the annotation and
                        // its group.
                        buildContext.error("Unknown annotation \"{0}\" included in the fill annotation group \"{1}\"", fillAnnot, fillFunc);
                    }
                }
            }
        }
    }

    /** @return all services, both implicit and non-implicit **/
    /* @pre model.isResolved() **/
    public Collection<Service> getAllServices() {
        throwIfModelUnresolved("getAllServices");
        // lazy cache initialization - services cannot be modified after the model is resolved,
        // so we will initialize this info once, and thereafter use the cache.
        if (allServicesCache == null) {
            allServicesCache = new ArrayList<Service>();
            allServicesCache.addAll(getExplicitServices());
            allServicesCache.addAll(getImplicitServices());
        }
        return allServicesCache;
    }

    /** @return all services that have an ActionScriptGeneration annotation **/
    /* @pre model.isResolved() **/
    public Collection<Service> getAnnotatedServices() {
        throwIfModelUnresolved("getAnnotatedServices");
        // Returns the cache list itself, so changes made by a caller alter the cache.
        return annotatedServicesCache;
    }

    /** @return services defined in the model (this doesn't include implicit services) **/
    /* @pre model.isResolved() **/
    public Collection<Service> getExplicitServices() {
        return resolver.getModel().getServices();
    }

    /** @return services implicitly generated for value objects when they're resolved. **/
    /* @pre model.isResolved() **/
    public Collection<Service> getImplicitServices() {
        throwIfModelUnresolved("getImplicitServices");
        return implicitServicesCache.values();
    }

    /* @return explicit or implicitly generated service with a particular name
     * @param serviceName the name of the service to be returned.
     * @pre model.isResolved()
     */
    public Service getService(String serviceName) {
        throwIfModelUnresolved("getService");
        // A model service takes precedence over an implicit service with the same name.
        Service rtn = resolver.getModel().getService(serviceName);
        if (rtn == null) {
            rtn = implicitServicesCache.get(serviceName);
        }
        return rtn;
    }

    /** @return services that do not have an ActionScriptGeneration annotation.  **/
    /* @pre model.isResolved() **/
    public Collection<Service> getUnAnnotatedServices() {
        throwIfModelUnresolved("getUnAnnotatedServices");
        // Built once as all services minus the annotated ones and reused until preProcess resets
        // it.
        if (unAnnotatedServicesCache == null) {
            unAnnotatedServicesCache = new ArrayList<Service>();
            unAnnotatedServicesCache.addAll(getAllServices());
            unAnnotatedServicesCache.removeAll(getAnnotatedServices());
        }
        return unAnnotatedServicesCache;
    }

    /**
     * Helper method to throw an exception if a call is made requesting services before the model they are contained
     * within is even resolved.
     * @param attemptedCall name of the requested operation, used in the exception message
     */
    private void throwIfModelUnresolved(String attemptedCall) {
        // Guards every public service query except getExplicitServices.
        if (!resolver.getModel().isResolved()) {
            throw new IllegalStateException(attemptedCall + " cannot be completed before model is fully resolved.");
        }
    }

    /**
     * Given an lcds entity create an implicit service definition representing generated data invocation
     * that AS clients can use to request data services for the entity.
     * @param lcdsEntity an entity that represents an LCDS assembler
     */
    private void generateImplicitService(Entity lcdsEntity, boolean customDestination) {
        // The service is named after its entity, for example CustomerService for Customer, and has
        // no location.
        ServiceImpl service = new ServiceImpl(null, lcdsEntity.getName() + "Service");
        // Marked implicit so that visitService skips the annotation checks for it and
        // getBackingFilter resolves its functions to filters.
        service.setImplicit(true);
        service.setCorrespondingEntity(lcdsEntity);
        service.setAnnotationItem("ServiceTypeGroup", "ServiceBackendType", "LCDS");
        // custom destinations only get functions for their declared filters
        Filter.Kind kind = customDestination ? Filter.Kind.DECLARED : Filter.Kind.ALL;

        // The entity's package annotation, if set, is copied so the service is generated in the
        // same package.
        if (lcdsEntity.getAnnotationItem("ActionScriptGeneration", "Package") != null) {
            service.setAnnotationItem("ActionScriptGeneration", "Package", lcdsEntity.getAnnotationItem("ActionScriptGeneration", "Package"));
        }

        // generated fill methods for the filters
        for (Filter f : lcdsEntity.getFilters(kind)) {
            FunctionType fType = f.getSignature();
            // generate argument expression
            StringBuilder argExpr = new StringBuilder();
            // Builds the parameter list text. For example, parameters name of type String and age
            // of type int give "name : String, age : int".
            for (int idx = 0; idx < fType.getArity(); idx++) {
                if (idx != 0) argExpr.append(", ");
                argExpr.append(fType.getParameterName(idx)).append(" : ").append(fType.getParameterType(idx).getExpression());
            }
            // Each fill function takes its filter's name, parameters and return type expression.
            FunctionImpl fillFunc = FunctionImpl.newPrototype(new LocationImpl(""), f.getName(), argExpr.toString(), f.getSignature().getReturnType().getExpression());
            // mark as already analyzed
            fillFunc.setAnnotationItem("analyze group", "analyzed", "true");
            service.addFunction(fillFunc);
        }
        // generated create method that takes the Value Object as an argument.
        String createName      = CREATE_FUNCTION_NAME + lcdsEntity.getName();
        String createArgExpr   = StringUtils.uncapitalize(lcdsEntity.getName()) + " : " + lcdsEntity.getName();
        FunctionImpl createFunc    = FunctionImpl.newPrototype(new LocationImpl(""), createName, createArgExpr, VOID_FUNCTION_RETURN_TYPE);
        service.addFunction(createFunc);
        // generated update method that takes the Value Object as an argument
        String updateName      = UPDATE_FUNCTION_NAME + lcdsEntity.getName();
        // Update and delete reuse the same single value-object parameter as create.
        String updateArgExpr   = createArgExpr;
        FunctionImpl updateFunc    = FunctionImpl.newPrototype(new LocationImpl(""), updateName, updateArgExpr, VOID_FUNCTION_RETURN_TYPE);
        service.addFunction(updateFunc);
        // generated delete method that takes the Value Object as an argument
        String deleteName      = DELETE_FUNCTION_NAME + lcdsEntity.getName();
        String deleteArgExpr   = createArgExpr;
        FunctionImpl deleteFunc    = FunctionImpl.newPrototype(new LocationImpl(""), deleteName, deleteArgExpr, VOID_FUNCTION_RETURN_TYPE);
        service.addFunction(deleteFunc);

        // Registering here is what postProcess iterates, and the service is also counted as
        // annotated.
        implicitServicesCache.put(service.getName(), service);
        annotatedServicesCache.add(service);
    }

    private static final String DELETE_FUNCTION_NAME         = "delete";
    private static final String UPDATE_FUNCTION_NAME         = "update";
    private static final String VOID_FUNCTION_RETURN_TYPE    = "void";
    private static final String CREATE_FUNCTION_NAME         = "create";

    private void validateChannelSetExistsOnModel(Definition def)
    {
        // intentionally performs no check
    }

    /**
     * hashset of keywords and types from actionscript 3.0
     */
    private static Set<String> actionScriptKeywords = new HashSet<String>();

    /**
     * Runs once when the class loads. Lookups are case-sensitive, which is why both Case and case
     * are listed.
     */
    static
    {
        actionScriptKeywords.add("ArgumentError");
        actionScriptKeywords.add("Array");
        actionScriptKeywords.add("Boolean");
        actionScriptKeywords.add("Case");
        actionScriptKeywords.add("case");
        actionScriptKeywords.add("Class");
        actionScriptKeywords.add("Date");
        actionScriptKeywords.add("DefinitionError");
        actionScriptKeywords.add("EvalError");
        actionScriptKeywords.add("Function");
        actionScriptKeywords.add("in");
        actionScriptKeywords.add("int");
        actionScriptKeywords.add("Math");
        actionScriptKeywords.add("Namespace");
        actionScriptKeywords.add("Number");
        actionScriptKeywords.add("Object");
        actionScriptKeywords.add("QName");
        actionScriptKeywords.add("RangeError");
        actionScriptKeywords.add("ReferenceError");
        actionScriptKeywords.add("RegExp");
        actionScriptKeywords.add("SecurityError");
        actionScriptKeywords.add("String");
        actionScriptKeywords.add("SyntaxError");
        actionScriptKeywords.add("TypeError");
        actionScriptKeywords.add("uint");
        actionScriptKeywords.add("URIError");
        actionScriptKeywords.add("Vector");
        actionScriptKeywords.add("VerifyError");
        actionScriptKeywords.add("XML");
        actionScriptKeywords.add("XMLList");
        actionScriptKeywords.add("toString");
        actionScriptKeywords.add("valueOf");
    }
}
