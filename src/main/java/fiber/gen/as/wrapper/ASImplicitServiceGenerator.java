/*
 * Generates two ActionScript source files for an entity's implicit service by filling templates
 * through two ASClassGenerator instances. The base class file is rewritten on every run, and the
 * subclass file is written only when it does not exist yet. A model and an entity must be set
 * before generate is called, either by the constructor or by setModel followed by setEntity.
 * generate first makes sure the model resolves without errors, then gives both templates the same
 * type helper, term formatter and package map. Files go under the given path in a directory taken
 * from the package map or the model name, and their relative paths are added to an optional set.
 */
package fiber.gen.as.wrapper;

import fiber.core.api.BuildContext;
import fiber.core.api.Model;
import fiber.core.api.entity.Entity;
import fiber.core.api.entity.Filter;
import fiber.core.impl.BuildContextImpl;
import fiber.core.util.StringUtils;
import fiber.gen.api.EntityGeneratorTask;
import fiber.gen.as.ASClassGenerator;
import fiber.gen.as.ASTermFormatter;
import fiber.gen.as.ASTypeHelper;
import fiber.gen.as.utils.ASGenerationUtils;
import fiber.tools.annotations.ClientSideValidator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.Set;

public class ASImplicitServiceGenerator implements EntityGeneratorTask
{
    /**
     * Both generators are created again on each generate call, so these fields only hold the
     * instances from the last run.
     */
    private ASClassGenerator wrapperClassGenerator;
    private ASClassGenerator wrapperSubClassGenerator;
    private Model model;
    private Entity entity;
    private BuildContext buildContext;
    /**
     * Maps an entity or service name to a dotted package name. When nothing was passed through
     * setPackageMap, generate builds it from the model on first use and keeps it for later calls.
     */
    private Map<String, String> packageMap;
    
    /**
     * Leaves model and entity null, so setModel and then setEntity must be called before generate,
     * which otherwise throws IllegalStateException.
     */
    public ASImplicitServiceGenerator()
    {
        buildContext = new BuildContextImpl();
    }
    
    /**
     * Checks only that the model holds an entity of the same name; unlike setEntity it does not
     * look at the ServerType annotation item.
     */
    public ASImplicitServiceGenerator(Model model, Entity entity)
    {
        this.model = model;
        this.entity = entity;

        buildContext = new BuildContextImpl();
        
        if (model.getEntity(entity.getName()) == null)
        {
            throw new IllegalArgumentException("model does not contain entity");
        }
    }

    @Override
    public void setBuildContext(BuildContext buildContext)
    {
        this.buildContext = buildContext;
    }
    
    @Override
    public BuildContext getBuildContext()
    {
        return this.buildContext;
    }
    
    public void setModel(Model model)
    {
        this.model = model;
    }

    /**
     * Requires setModel to have been called first, because the entity name is looked up in the
     * current model.
     */
    public void setEntity(Entity entity)
    {
        if (model.getEntity(entity.getName()) == null)
        {
            throw new IllegalArgumentException("model does not contain entity");
        }
        // A missing ServerProperties group or ServerType item gives null, which is rejected like
        // any other wrong value; the field is assigned only after both checks pass, so a rejected
        // entity leaves the previous one in place.
        String serverType = entity.getAnnotationItem("ServerProperties", "ServerType");
        if (serverType == null || !serverType.equals("LCDS"))
            throw new IllegalArgumentException("only an LCDS backed entity may be the source for an implicit service");
        
        this.entity = entity;
    }

    /**
     * Returns false when model resolution reports errors, when a template fails, or on an I/O
     * error reported through the build context; returns true once the base file is written and the
     * subclass file is either written or already present.
     */
    @Override
    public boolean generate(String path, Set<String> generationOutput)
    {
        if (model == null)
        {
            throw new IllegalStateException("model is not set");
        }
        if (entity == null)
        {
            throw new IllegalStateException("entity is not set");
        }

        // Validate input model.
        if (!validateModel())
        {
            return false;
        }

        wrapperClassGenerator = new ASClassGenerator(buildContext);
        wrapperSubClassGenerator = new ASClassGenerator(buildContext);

        // A map supplied through setPackageMap is used as is and is never rebuilt here.
        if (packageMap == null)
        {
        	packageMap = ASGenerationUtils.buildPackageMap(model);
        }

        // Do type resolution for the entire service level here instead of in
        // every member.
        ASTypeHelper typeHelper = new ASServiceGenTypeHelper(model, buildContext, packageMap, null);
        ASTermFormatter termFormatter = new ASTermFormatter(typeHelper, model, buildContext);

        // BASE CLASS
        wrapperClassGenerator.setTemplateName("wrapper/ASServiceWrapperImplicitBase.ftl");
        wrapperClassGenerator.setModel(model);
        wrapperClassGenerator.setEntity(entity);
        wrapperClassGenerator.addContextVariable("typeHelper", typeHelper);
        wrapperClassGenerator.addContextVariable("termFormatter", termFormatter);
        wrapperClassGenerator.addContextVariable("packageMap", packageMap);
        wrapperClassGenerator.addContextVariable("util", new ASGenerationUtils());
        // Null when the entity has no CustomDestinationFlag item; the value goes to the template
        // unchanged.
        wrapperClassGenerator.addContextVariable("customDestinationFlag", entity.getAnnotationItem("ServerProperties", "CustomDestinationFlag"));
        wrapperClassGenerator.addContextVariable("declaredFilterKind", Filter.Kind.DECLARED);
        
        // validateModel has already run and registered this validator if it was missing, so this
        // lookup finds a registered validator.
        wrapperClassGenerator.addContextVariable("clientValidator",
                                                 model.getAnnotationValidator("fiber.tools.annotations.ClientSideValidator"));
        
        // SUB CLASS
        wrapperSubClassGenerator.setTemplateName("wrapper/ASServiceWrapperImplicitSub.ftl");
        wrapperSubClassGenerator.setModel(model);
        wrapperSubClassGenerator.setEntity(entity);
        wrapperSubClassGenerator.addContextVariable("typeHelper", typeHelper);
        wrapperSubClassGenerator.addContextVariable("termFormatter", termFormatter);
        wrapperSubClassGenerator.addContextVariable("packageMap", packageMap);

        try
        {
            // ensure slash at the end of the path.
            path += "/";
            
            // If implicit service has a package defined, we use it.
            // Otherwise use the entity package, then the model name.
            String packagePrefix;          
            // Lookup order is the entity name with the __ImplicitService suffix, then the plain
            // entity name, then the model name. For entity Order with the map entry Order -> a.b.c
            // and path out, files go to out/a/b/c; with no entry and model M, they go to out/M.
            String entitySpecificPackage = packageMap.get(entity.getName() + "__ImplicitService");
            if (entitySpecificPackage == null)
            {
                entitySpecificPackage = packageMap.get(entity.getName());
            }
            
            if (entitySpecificPackage != null)
            {
                packagePrefix = StringUtils.replaceChars(entitySpecificPackage, '.', '/');
            }
            else
            {
               packagePrefix = model.getName();
            }
            
            path +=  packagePrefix;
            
            File outputPath = new File(path);
            // A failed mkdirs only logs a warning. If the directory really is missing, the
            // FileWriter below throws IOException, which reaches the catch block and makes
            // generate return false.
            if (!outputPath.exists())
            {
                if (!outputPath.mkdirs())
                {
                    buildContext.warn("Unable to create directory {0}", outputPath.getPath());
                }
            }

            // BASE CLASS
            String baseClassName = "_Super_" + entity.getName() + "Service.as";
            // For entity Order this writes _Super_OrderService.as, overwriting any earlier copy.
            Writer baseWriter = new FileWriter(new File(path, baseClassName));
            try
            {
                // The finally block still runs on this early return, so the writer is closed
                // before false reaches the caller; the partly written base file stays on disk.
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
            	// Entries are relative to the given path, for example
            	// a/b/c/_Super_OrderService.as, and are added only after the template succeeded.
            	generationOutput.add(packagePrefix + "/" + baseClassName);
            }

            // SUB CLASS (if the file does not already exist)
            String subClassName = entity.getName() + "Service.as";
            File subClassFile = new File(path, subClassName);
            // An existing subclass file is left untouched and is therefore not added to
            // generationOutput.
            if (!subClassFile.exists())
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
                // the writer is closed first so the failed file can be deleted
                if (!success)
                {
                    // Removing the partial subclass means the next run finds no file and generates
                    // it again, instead of skipping a broken one.
                    if (!subClassFile.delete())
                    {
                        buildContext.warn("Unable to delete failed file {0}", subClassFile.getPath());
                    } 
                    return false;
                }
                if (generationOutput != null)
                {
               	 generationOutput.add(packagePrefix + "/" + subClassName);
                }

            }
            return true;
        }
        catch (IOException e)
        {
            // Any IOException from creating, writing or closing either file lands here; files
            // written before the failure stay on disk.
            buildContext.error("An I/O exception occured during implicit service generation for entity \"{0}\".  Error: \"{1}\"",
                               entity.getName(), e.toString());
            return false;
        }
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
     * Do client-side validation on the model.
     */
    private boolean validateModel()
    {
        if (model.getAnnotationValidator("fiber.tools.annotations.ClientSideValidator") == null)
        {
            // register the client-side validator on the passed in model.
            model.registerAnnotationValidator(new ClientSideValidator());
        }

        // Resolution is bracketed by pushErrorCount and popErrorCount, so the nonzero check below
        // reflects errors counted within this window.
        buildContext.pushErrorCount();
        // Resolve the model if that has not happened yet
        if (!model.isResolved())
        {
            model.resolve(buildContext, false);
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
