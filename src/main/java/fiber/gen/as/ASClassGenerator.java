/*
 * Renders one FreeMarker template into a writer. Callers set a template name and put values into a
 * data map under keys such as model and entity, then call generate. generate loads the template
 * through one static configuration, processes it and flushes the writer. Failures are reported to
 * the build context and become false instead of propagating.
 */
package fiber.gen.as;

import fiber.core.api.BuildContext;
import fiber.core.api.Model;
import fiber.core.api.entity.Entity;
import fiber.core.impl.BuildContextImpl;
import freemarker.cache.ClassTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/** Fills one FreeMarker template (loaded by name from the classpath root) with a data model. */
public class ASClassGenerator {
    /**
     * Shared by all instances; it loads templates from the classpath root, reads them as UTF-8 and
     * rethrows template errors so that generate can catch them.
     */
    private static final Configuration CONFIG = createConfiguration();

    protected final BuildContext buildContext;
    protected final Map<String, Object> dataModel = new HashMap<String, Object>();
    private String templateName;

    public ASClassGenerator() {
        // Without a given context, errors go to a new BuildContextImpl.
        this(new BuildContextImpl());
    }

    public ASClassGenerator(BuildContext buildContext) {
        this.buildContext = buildContext;
    }

    private static Configuration createConfiguration() {
        Configuration cfg = new Configuration(Configuration.VERSION_2_3_30);
        cfg.setTemplateLoader(new ClassTemplateLoader(ASClassGenerator.class, "/"));
        cfg.setDefaultEncoding("UTF-8");
        cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
        cfg.setLogTemplateExceptions(false);
        return cfg;
    }

    public void setTemplateName(String templateName) { this.templateName = templateName; }
    public String getTemplateName() { return templateName; }
    public void setModel(Model model) { dataModel.put("model", model); }
    public void setEntity(Entity entity) { dataModel.put("entity", entity); }
    /**
     * Writes into the same map that setModel and setEntity use, so the names model or entity
     * overwrite those values.
     */
    public void addContextVariable(String name, Object value) { dataModel.put(name, value); }
    public BuildContext getBuildContext() { return buildContext; }

    public boolean generate(Writer writer) {
        try {
            Template template = CONFIG.getTemplate(templateName);
            template.process(dataModel, writer);
            // Flushes so that text buffered in the writer is written before success is reported;
            // the writer is not closed here.
            writer.flush();
            return true;
        } catch (TemplateException e) {
            // Template errors report only the message, while I/O and runtime failures below report
            // the whole exception text.
            buildContext.error("Template \"{0}\" failed: {1}", templateName, e.getMessage());
        } catch (IOException e) {
            buildContext.error("Unable to process template \"{0}\": {1}", templateName, e.toString());
        } catch (RuntimeException e) {
            buildContext.error("Unable to process template \"{0}\": {1}", templateName, e.toString());
        }
        return false;
    }
}
