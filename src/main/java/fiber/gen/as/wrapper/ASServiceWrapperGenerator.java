/*
 * Generates the ActionScript base class and subclass for a service from templates. It picks an RPC
 * or a custom template pair by the ServiceType item of the service's ActionScriptGeneration
 * annotations. Implicit services are handed to ASImplicitServiceGenerator together with the
 * service's corresponding entity. For other services, generate builds the package map and the
 * managing service info when they were not supplied, resolves the model, and fills both
 * ASServiceGenerator instances with shared helpers. The base file is written on every run and the
 * subclass only when it is absent, and a model must be set before generate is called.
 */
package fiber.gen.as.wrapper;

import fiber.core.api.BuildContext;
import fiber.core.api.Model;
import fiber.core.api.service.Function;
import fiber.core.api.service.Service;
import fiber.core.impl.BuildContextImpl;
import fiber.core.util.StringUtils;
import fiber.gen.api.ServiceGeneratorTask;
import fiber.gen.as.ASServiceGenerator;
import fiber.gen.as.ASTermFormatter;
import fiber.gen.as.ASTypeHelper;
import fiber.gen.as.utils.ASGenerationUtils;
import fiber.tools.annotations.ClientSideValidator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Generator which creates client side ActionScript 3 code for a service.
 */
public class ASServiceWrapperGenerator implements ServiceGeneratorTask
{

	public static final String AdobePatentID_B1056 = "AdobePatentID=\"B1056\"";
	
    private ASServiceGenerator wrapperClassGenerator;
    private ASServiceGenerator wrapperSubClassGenerator;
    private Model model;
    private Service service;
    private BuildContext buildContext;

    /**
     * Templates for the RemoteObject, WebService, HTTPMultiService and AbstractServiceExtension
     * service types; the custom pair below serves every other type, including a missing one.
     */
    public static final String RPC_BASE_TEMPLATE = "wrapper/ASServiceWrapperRPCBase.ftl";
    public static final String RPC_SUB_TEMPLATE = "wrapper/ASServiceWrapperRPCSub.ftl";

    public static final String CUSTOM_BASE_TEMPLATE = "wrapper/ASCustomServiceBase.ftl";
    public static final String CUSTOM_SUB_TEMPLATE = "wrapper/ASCustomServiceSub.ftl";

    
    /**
     * Chosen again from the service type on each generate call, so they hold the templates of the
     * last run.
     */
    private String baseClassTemplate;
    private String subClassTemplate;

    /**
     * Keyed by service name. When it is not supplied through setManagedServicesInfo, validateModel
     * builds it from the resolved model.
     */
    private Map<String, ASGenServiceInfo> managingServiceInfo;
    private Map<String, String> packageMap; 
    
    public enum Keyword
    {
        commit,
        getDataManager,
        channelSet,
        destination,
        operations,
        serviceControl,
        showBusyCursor,
        initialized,
        endpoint,
        source,
        rootURL,
        useProxy,
        wsdl,
        service,
        port
    }

    public ASServiceWrapperGenerator()
    {
        buildContext = new BuildContextImpl();
    }
    
    /**
     * The membership check is skipped for implicit services, since generate hands those off by
     * their corresponding entity rather than by service name.
     */
    public ASServiceWrapperGenerator(Model model, Service service)
    {
        this.model = model;
        this.service = service;
        
        buildContext = new BuildContextImpl();
        
        if (!service.isImplicit() && model.getService(service.getName()) == null)
        {
            throw new IllegalArgumentException("model does not contain service");
        }
    }

    /**
     * Unlike the constructor, this check has no exemption for implicit services, and it needs the
     * model to be set first.
     */
    public void setService(Service service)
    {
        if (model.getService(service.getName()) == null)
        {
            throw new IllegalArgumentException("model does not contain service");
        }
        
        this.service = service;
    }

    /**
     * Throws IllegalStateException when no model is set, and NullPointerException at the
     * isImplicit call when no service is set. Returns true when the base file is written and the
     * subclass is written or already present; returns false on resolution errors, template failure
     * or I/O errors.
     */
    public boolean generate(String path, Set<String> generationOutput)
    {
        if (model == null)
        {
            throw new IllegalStateException("model is not set");
        }

        if (service.isImplicit())
        {
            // The delegate is built with a new build context and builds its own package map. This
            // instance's context, package map and managing info are not passed on, so its messages
            // go to that new context.
            ASImplicitServiceGenerator implicitGenerator = new ASImplicitServiceGenerator(model, service.getCorrespondingEntity());
            return implicitGenerator.generate(path, generationOutput);
        }

        // Built here, before validateModel runs; a map supplied through setPackageMap is used as
        // is.
        if (packageMap == null)
        {
        	packageMap = ASGenerationUtils.buildPackageMap(model);
        }
        
        // Validate input model (this will populate utility maps used during
        // generation.)
        if (!validateModel())
        {
            return false;
        }

        wrapperClassGenerator = new ASServiceGenerator(buildContext);
        wrapperSubClassGenerator = new ASServiceGenerator(buildContext);
        
        // check service type and set up templates accordingly
        // Retrieve 'serviceType' from ActionScriptGeneration annotation group
        Map<String, String> asServiceGenAnnots = service.getAnnotationGroup("ActionScriptGeneration");
        String serviceType = null;
        if (asServiceGenAnnots != null)
        {
            serviceType = asServiceGenAnnots.get("ServiceType"); 
        }
        
        // A service with no ActionScriptGeneration group or no ServiceType item is treated as
        // Custom.
        if (serviceType == null)
        {
        	// custom service.
        	serviceType = "Custom";
        }
        
    	// The comparison is exact and case-sensitive, so a value such as remoteobject falls
    	// through to the custom templates.
    	if ("RemoteObject".equals(serviceType) || "WebService".equals(serviceType) 
    	        || "HTTPMultiService".equals(serviceType) || "AbstractServiceExtension".equals(serviceType))
    	{
    		baseClassTemplate = RPC_BASE_TEMPLATE;
    		subClassTemplate = RPC_SUB_TEMPLATE;
    	}
    	else
    	{
        	baseClassTemplate = CUSTOM_BASE_TEMPLATE;
            subClassTemplate = CUSTOM_SUB_TEMPLATE;
    	}
    	
        // Only the base class template receives the service type.
        wrapperClassGenerator.addContextVariable("serviceType", serviceType);

    	
        // Do type resolution for the entire service level here instead of in
        // every member.
        ASTypeHelper typeHelper = new ASServiceGenTypeHelper(model, buildContext, packageMap, null);
        ASTermFormatter termFormatter = new ASTermFormatter(typeHelper, model, buildContext);
 
        // BASE CLASS
        wrapperClassGenerator.setTemplateName(baseClassTemplate);
        wrapperClassGenerator.setModel(model);
        wrapperClassGenerator.setService(service);
        wrapperClassGenerator.addContextVariable("typeHelper", typeHelper);
        wrapperClassGenerator.addContextVariable("termFormatter", termFormatter);
        wrapperClassGenerator.addContextVariable("packageMap", packageMap);
        wrapperClassGenerator.addContextVariable("util", new ASGenerationUtils());
        // Rebuilt on each call from the service's own annotations, one variable name per distinct
        // filter.
        wrapperClassGenerator.addContextVariable("serializerMap", buildSerializerMap(service));
        
        // validateModel fills managingServiceInfo when it was null. A service without an entry
        // gets neither the managedEntities nor the functionMap variable.
        ASGenServiceInfo serviceInfo = managingServiceInfo.get(service.getName());
        if (serviceInfo != null)
        {
            wrapperClassGenerator.addContextVariable("managedEntities", serviceInfo.getManagedEntities());
            wrapperClassGenerator.addContextVariable("functionMap", serviceInfo.getFunctionInfoMap());
        }

        // SUB CLASS
        wrapperSubClassGenerator.setTemplateName(subClassTemplate);
        wrapperSubClassGenerator.setModel(model);
        wrapperSubClassGenerator.setService(service);
        wrapperSubClassGenerator.addContextVariable("typeHelper", typeHelper);
        wrapperSubClassGenerator.addContextVariable("termFormatter", termFormatter);
        wrapperSubClassGenerator.addContextVariable("packageMap", packageMap);

        
        try
        {
            // ensure slash at the end of the path.
            path += "/";
            
            // If service has a package defined, we use it.
            // Otherwise use the model name.
            String packagePrefix;
            // There is no suffixed key or entity fallback here: first the service name alone, then
            // the model name. Service orders with the entry orders -> a.b and path out writes to
            // out/a/b.
            String serviceSpecificPackage = packageMap.get(service.getName());
            if (serviceSpecificPackage != null)
            {
                packagePrefix = StringUtils.replaceChars(serviceSpecificPackage, '.', '/');
            }
            else
            {
               packagePrefix = model.getName();
            }
            
            path +=  packagePrefix;

            File outputPath = new File(path);
            // A failed mkdirs only warns; a directory that is really missing then makes the
            // FileWriter throw IOException.
            if (!outputPath.exists())
            {
                if (!outputPath.mkdirs())
                {
                    buildContext.warn("Unable to create directory {0}", outputPath.getPath());
                }
            }

            // BASE CLASS
            String baseClassName = "_Super_" + StringUtils.capitalize(service.getName()) + ".as";
            // Names use the capitalized service name, so service orders gives _Super_Orders.as
            // here and Orders.as for the subclass.
            Writer baseWriter = new FileWriter(new File(path, baseClassName));
            try
            {
                // The finally block closes the writer before false is returned, and the partial
                // base file is kept.
                if (wrapperClassGenerator.generate(baseWriter) == false)
                {
                    return false;
                }
            }
            finally
            {
                baseWriter.close();
            }
            if (generationOutput != null)
            {
            	generationOutput.add(packagePrefix + "/" + baseClassName);
            }

            // SUB CLASS (if the file does not already exist)
            String subClassName = StringUtils.capitalize(service.getName()) + ".as";
            File subClassFile = new File(path, subClassName);
            // When the subclass already exists, control falls through to the final return true
            // without adding that file to generationOutput.
            if (subClassFile.exists() == false)
            {
                Writer subWriter = new FileWriter(subClassFile);
                boolean success;
                try
                {
                    success = wrapperSubClassGenerator.generate(subWriter);
                }
                finally
                {
                    subWriter.close();
                }
            	if (success)
                {
                	 if (generationOutput != null)
                     { 
                    	 generationOutput.add(packagePrefix + "/" + subClassName);
                     }
                    return true;
                }
                else
                {
                    // Removing the partial subclass means the next run finds no file and generates
                    // it again.
                    if (!subClassFile.delete())
                    {
                        buildContext.warn("Unable to delete failed file {0}", subClassFile.getPath());
                    }
                    return false;
                }
            }
        }
        catch (IOException e)
        {
            // Every IOException from creating, writing or closing either file ends here.
            buildContext.error("An I/O exception occured during service wrapper generation for service \"{0}\".  Error: \"{1}\"",
                               service.getName(), e.toString());
            return false;
        }

        return true;
    }
    

    public BuildContext getBuildContext()
    {
        return this.buildContext;
    }
    
    public void setBuildContext(BuildContext buildContext)
    {
        this.buildContext = buildContext;
    }
    
    public void setModel(Model model)
    {
        this.model = model;
    }
    
    /**
     * Supplying a map here means validateModel skips building one; a service missing from the
     * supplied map simply gets no managed entity variables.
     */
    public void setManagedServicesInfo(Map<String, ASGenServiceInfo> managedServicesInfo)
    {
        this.managingServiceInfo = managedServicesInfo;
    }

    public Map<String, String> getPackageMap()
    {
        return this.packageMap;
    }
    
    public void setPackageMap(Map<String, String> packageMap)
    {
        this.packageMap = packageMap;
    }
    
    /**
     * Gives each distinct SerializationFilter value a variable name serializerN, numbered in order
     * of first appearance with the service-level filter first. Example: service filter F and
     * functions with G, F, none and H give F -> serializer0, G -> serializer1, H -> serializer2;
     * the repeated F reuses its name. With no filters the map is empty.
     */
    private static Map<String, String> buildSerializerMap(Service service)
    {
        int serialVarCount = 0;
        Map<String, String> serializerMap = new HashMap<String, String>();
        
        String serialFilter = service.getAnnotationItem("ActionScriptGeneration", "SerializationFilter");
        if (serialFilter != null)
        {
            serializerMap.put(serialFilter, "serializer" + (serialVarCount++));
        }
        for (Function function : service.getFunctions())
        {
            serialFilter = function.getAnnotationItem("ActionScriptGeneration", "SerializationFilter");
            if (serialFilter != null)
            {
                if (serializerMap.get(serialFilter) == null)
                {
                    serializerMap.put(serialFilter, "serializer" + (serialVarCount++));
                }
            } 
        }
        
        return serializerMap;
    }
    
    /**
     * Do client-side validation on the model.
     */
    private boolean validateModel()
    {
    	// The cast throws ClassCastException if a validator of another class is registered under
    	// this name.
    	ClientSideValidator validator = (ClientSideValidator)model.getAnnotationValidator("fiber.tools.annotations.ClientSideValidator");
         
    	if (validator == null)
    	{
	        // register the client-side validator on the passed in model.
	        validator = new ClientSideValidator();
	        model.registerAnnotationValidator(validator);
    	}
        // Errors counted between this push and the pop below decide the result, including those
        // from resolution and from building the managing info.
        buildContext.pushErrorCount();
        // Resolve the model if that has not happened yet
        if (!model.isResolved())
        {
            model.resolve(buildContext, false);
        }

        // Built only after resolution, inside the counting window, so any errors it reports to the
        // build context also make validation fail.
        if (managingServiceInfo == null)
        {
        	managingServiceInfo = ASGenerationUtils.buildManagingServiceInfo(model, buildContext);
        }
        
        if (buildContext.popErrorCount() != 0)
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean generate(String path)
    {
        return generate(path, null);
    }
}
