/*
 * Drives the library end to end from one main method. A shop model is resolved under three
 * annotation validators and its errors printed. A second model, built fresh, feeds two
 * ActionScript generators, whose file names are listed and two of whose files are printed. Main
 * then formats a hand-built term, prints one entity's identity closure, and runs a startup hook
 * against an in-memory wizard registry.
 */
package example;

import com.adobe.model.core.FiberStartupInitializer;
import fiber.core.impl.BuildContextImpl;
import fiber.core.impl.LocationImpl;
import fiber.core.impl.ModelImpl;
import fiber.core.impl.entity.CriteriaFilterImpl;
import fiber.core.impl.entity.DataPropertyImpl;
import fiber.core.impl.entity.EntityImpl;
import fiber.core.impl.entity.IdPropertyImpl;
import fiber.core.impl.service.FunctionImpl;
import fiber.core.impl.service.ServiceImpl;
import fiber.core.impl.term.arithmetic.MulTermImpl;
import fiber.core.impl.term.arithmetic.PlusTermImpl;
import fiber.core.impl.term.literal.IntegerLiteralImpl;
import fiber.core.impl.term.ref.PropertyReferenceImpl;
import fiber.core.impl.term.ref.ThisReferenceImpl;
import fiber.gen.as.ASTermFormatter;
import fiber.gen.as.ASTypeHelper;
import fiber.gen.as.wrapper.ASImplicitServiceGenerator;
import fiber.gen.as.wrapper.ASServiceWrapperGenerator;
import fiber.gen.util.EntityHelper;
import fiber.tools.annotations.ClientSideValidator;
import fiber.tools.annotations.NoLCDSEntitiesValidator;
import fiber.tools.annotations.ServerAnnotationValidator;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;
import java.util.Set;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.dialogs.WizardCollectionElement;
import org.eclipse.ui.internal.wizards.NewWizardRegistry;

/** Runs each job once: validate a model, generate ActionScript, format a term, start the workbench hook. */
public class Example {
    public static void main(String[] args) {
        // The output directory is the first argument, or out when none is given; listed and
        // re-read paths are joined onto it.
        String out = args.length > 0 ? args[0] : "out";
        ModelImpl checked = model(true);
        checked.registerAnnotationValidator(new ServerAnnotationValidator());
        checked.registerAnnotationValidator(new ClientSideValidator());
        checked.registerAnnotationValidator(new NoLCDSEntitiesValidator());
        BuildContextImpl context = new BuildContextImpl();
        // Forcing makes the typing phases and all three validators run; the printed value is true
        // only when neither stage reported an error.
        System.out.println("resolved: " + checked.resolve(context, true));
        // The context keeps every formatted message, so errors from both stages print in the order
        // they were reported.
        context.getErrors().forEach(e -> System.out.println("error: " + e));

        // The generators register the client-side validator and resolve the model again themselves.
        ModelImpl model = model(false);
        // This model is new and unresolved, so resolve runs even without force, here with no
        // validator registered.
        System.out.println("resolved before generation: " + model.resolve(new BuildContextImpl(), false));
        LocationImpl loc = new LocationImpl("example");
        // A TreeSet keeps the generated names sorted and drops duplicates, so a name written by
        // both generators is listed once.
        Set<String> files = new TreeSet<String>();
        new ASServiceWrapperGenerator(model, model.getService("orders")).generate(out, files);
        ASImplicitServiceGenerator implicit = new ASImplicitServiceGenerator();
        // The implicit generator is configured through setters, so its model and entity are set
        // before generate.
        implicit.setModel(model);
        implicit.setEntity(model.getEntity("Order"));
        implicit.generate(out, files);
        files.forEach(f -> System.out.println("wrote: " + out + "/" + f));
        // These paths follow the packages set in model: com.acme for the orders service and
        // com.acme.billing for Order.
        for (String base : new String[] {"com/acme/_Super_Orders.as", "com/acme/billing/_Super_OrderService.as"}) {
            System.out.println(read(out + "/" + base));
        }

        ASTermFormatter formatter = new ASTermFormatter(
            new ASTypeHelper(model, context, null, new HashSet<String>()), model, context);
        // Builds 1 + (this.b * 2): the product is the sum's right operand, b is typed as the base
        // int, and the this reference has no entity.
        System.out.println("term: " + formatter.format(new PlusTermImpl(loc, new IntegerLiteralImpl(loc, 1),
            new MulTermImpl(loc, new PropertyReferenceImpl(loc, new ThisReferenceImpl(loc, null), "b",
                model.getBaseTypes().getIntType()), new IntegerLiteralImpl(loc, 2)))));
        // Line's id properties are order, typed as the entity Order, and no, an int; only the
        // closure's keys are printed.
        System.out.println("identity of Line: "
            + EntityHelper.getPrimitiveIdentityPropertiesClosure(model.getEntity("Line"), model, true).keySet());

        NewWizardRegistry registry = new NewWizardRegistry();
        WizardCollectionElement root = (WizardCollectionElement) registry.getRootCategory();
        root.add(new WizardCollectionElement("fiber.wizards"));
        root.add(new WizardCollectionElement("other.wizards"));
        // The workbench is made to return this registry, whose root now holds two extra
        // categories, so the printouts show what the hook changes.
        PlatformUI.setWorkbench(() -> registry);
        // The product property is set before earlyStartup so it is already in place when the hook
        // runs.
        System.setProperty("eclipse.product", "com.adobe.lcide.rcp.product");
        System.out.println("wizard categories before: " + ids(root));
        new FiberStartupInitializer().earlyStartup();
        System.out.println("wizard categories after: " + ids(root));
    }

    /** A shop model; with the clash it also holds an entity named like an ActionScript keyword. */
    private static ModelImpl model(boolean clash) {
        LocationImpl loc = new LocationImpl("example");
        ModelImpl model = new ModelImpl("shop");
        EntityImpl order = new EntityImpl(loc, "Order", true);
        order.addProperty(new IdPropertyImpl(loc, "id", "int"));
        order.addProperty(new DataPropertyImpl(loc, "name", "string"));
        order.addProperty(new DataPropertyImpl(loc, "customer", "Customer"));
        order.setAnnotationItem("ServerProperties", "ServerType", "LCDS");
        order.setAnnotationItem("ActionScriptGeneration", "Package", "com.acme.billing");
        order.addChild(new CriteriaFilterImpl(loc, "byName", "name == n", "n : String", false));
        order.addChild(new CriteriaFilterImpl(loc, "byCustomer", "customer == c", "c : Customer", false));
        model.addEntity(order);
        EntityImpl customer = new EntityImpl(loc, "Customer", true);
        customer.addProperty(new IdPropertyImpl(loc, "id", "int"));
        customer.setAnnotationItem("ActionScriptGeneration", "Package", "com.acme.crm");
        customer.setAnnotationItem("findCustomer", "propertySpecifier", "id");
        model.addEntity(customer);
        EntityImpl line = new EntityImpl(loc, "Line", true);
        // Line's identity is made of two id properties, one of them typed as the entity Order.
        line.addProperty(new IdPropertyImpl(loc, "order", "Order"));
        line.addProperty(new IdPropertyImpl(loc, "no", "int"));
        model.addEntity(line);
        if (clash) model.addEntity(new EntityImpl(loc, "In", false));

        ServiceImpl orders = new ServiceImpl(loc, "orders");
        orders.setAnnotationItem("ActionScriptGeneration", "ServiceType", "RemoteObject");
        orders.setAnnotationItem("ActionScriptGeneration", "Package", "com.acme");
        orders.addFunction(FunctionImpl.newPrototype(loc, "getAll", "", "int"));
        orders.addFunction(FunctionImpl.newPrototype(loc, "getById", "id : int", "String"));
        orders.addFunction(FunctionImpl.newPrototype(loc, "findCustomer", "example : Customer", "Customer"));
        model.addService(orders);
        return model;
    }

    /**
     * Decodes the whole file as UTF-8; an IOException, such as for a missing file, is returned as
     * its text instead of stopping main.
     */
    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
        } catch (IOException e) {
            return e.toString();
        }
    }

    private static String ids(WizardCollectionElement root) {
        // Prints the ids of the root's direct categories in array form, so the two added in main
        // appear as fiber.wizards and other.wizards.
        return Arrays.toString(Arrays.stream(root.getCategories()).map(c -> c.getId()).toArray());
    }
}
