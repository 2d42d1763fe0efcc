/*
 * Tests ASImplicitServiceGenerator, which writes a base and a subclass service file for one entity
 * under a temporary folder. The tests check the files it reports and writes, the contents of the
 * base file, and the imports and destination drawn from annotations. They also check that the
 * generator refuses an entity whose ServerType is not LCDS and keeps the earlier one. A final case
 * checks that ASClassGenerator returns false and logs an error when its template fails.
 */
package fiber.gen.as.wrapper;

import fiber.core.api.BuildContext;
import fiber.core.impl.BuildContextImpl;
import fiber.core.impl.LocationImpl;
import fiber.core.impl.ModelImpl;
import fiber.core.impl.entity.CriteriaFilterImpl;
import fiber.core.impl.entity.DataPropertyImpl;
import fiber.core.impl.entity.EntityImpl;
import fiber.core.impl.service.FunctionImpl;
import fiber.core.impl.service.ServiceImpl;
import fiber.gen.as.ASClassGenerator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.StringWriter;
import java.util.*;

import static org.junit.Assert.*;

public class ASImplicitServiceGeneratorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds and adds an entity with an int id data property, marked with the given ServerType
     * when one is given.
     */
    private static EntityImpl entity(ModelImpl m, String name, String serverType) {
        EntityImpl e = new EntityImpl(new LocationImpl("t"), name, true);
        e.addProperty(new DataPropertyImpl(new LocationImpl("t"), "id", "int"));
        if (serverType != null) e.setAnnotationItem("ServerProperties", "ServerType", serverType);
        m.addEntity(e);
        return e;
    }

    @Test
    public void implicitLcdsEntityWritesBothFiles() throws Exception {
        // Setup through the no-argument constructor and setters, which is meant to work like the
        // two-argument constructor used later.
        ModelImpl m = new ModelImpl("M");
        EntityImpl order = entity(m, "Order", "LCDS");
        ASImplicitServiceGenerator g = new ASImplicitServiceGenerator();
        g.setModel(m);
        g.setEntity(order);
        Set<String> files = new HashSet<String>();
        String out = tmp.getRoot().getPath();
        // On failure, the build context's errors become the assertion message.
        assertTrue(((BuildContextImpl) g.getBuildContext()).getErrors().toString(), g.generate(out, files));
        // Paths are relative to the output root and use the model name M as the package when the
        // entity sets none.
        assertEquals(new HashSet<String>(Arrays.asList("M/_Super_OrderService.as", "M/OrderService.as")), files);
        String base = new String(java.nio.file.Files.readAllBytes(new File(out, "M/_Super_OrderService.as").toPath()), "UTF-8");
        // The data service is named after the entity, and the create method passes the lower-cased
        // parameter order to createItem.
        assertTrue(base, base.contains("class _Super_OrderService") && base.contains("new DataService(\"Order\")")
                && base.contains("return serviceControl.createItem(order);"));
        assertTrue(new File(out, "M/OrderService.as").isFile());
        EntityImpl supplier = entity(m, "Supplier", "LCDS");
        // The two-argument constructor also works, and a null file set is accepted.
        assertTrue(new ASImplicitServiceGenerator(m, supplier).generate(out, null));
        assertTrue(new File(out, "M/_Super_SupplierService.as").isFile());
    }

    @Test
    public void typesFromOtherPackagesAreImportedAndCustomDestinationUsed() throws Exception {
        // Customer lives in another package from Invoice, so the base file must import it but not
        // its own package.
        ModelImpl m = new ModelImpl("M");
        EntityImpl customer = entity(m, "Customer", null);
        customer.setAnnotationItem("ActionScriptGeneration", "Package", "com.acme.crm");
        EntityImpl invoice = entity(m, "Invoice", "LCDS");
        invoice.addProperty(new DataPropertyImpl(new LocationImpl("t"), "customer", "Customer"));
        invoice.setAnnotationItem("ActionScriptGeneration", "Package", "com.acme.billing");
        // With CustomDestinationFlag set, the Destination value invoices replaces the entity name
        // in the DataService.
        invoice.setAnnotationItem("ServerProperties", "CustomDestinationFlag", "true");
        invoice.setAnnotationItem("ServerProperties", "Destination", "invoices");
        // The criteria filter becomes a fill call with a new ArrayCollection, the filter's name
        // and its parameter c.
        invoice.addChild(new CriteriaFilterImpl(new LocationImpl("t"), "byCustomer", "customer == c", "c : Customer", false));
        String out = tmp.getRoot().getPath();
        ASImplicitServiceGenerator g = new ASImplicitServiceGenerator(m, invoice);
        assertTrue(((BuildContextImpl) g.getBuildContext()).getErrors().toString(), g.generate(out));
        String base = new String(java.nio.file.Files.readAllBytes(new File(out, "com/acme/billing/_Super_InvoiceService.as").toPath()), "UTF-8");
        assertTrue(base, base.contains("import com.acme.crm.Customer;") && !base.contains("import com.acme.billing")
                && base.contains("new DataService(\"invoices\")")
                && base.contains("return serviceControl.fill(new ArrayCollection(), \"byCustomer\", c);"));
    }

    @Test
    public void modelResolvedBeforeGenerationIsResolvedAgainWithTheGeneratorsValidator() {
        // The model is resolved before either generator runs; both must still succeed, one after
        // the other, on the same model.
        ModelImpl m = new ModelImpl("M");
        EntityImpl order = entity(m, "Order", "LCDS");
        ServiceImpl svc = new ServiceImpl(new LocationImpl("t"), "orders");
        svc.addFunction(FunctionImpl.newPrototype(new LocationImpl("t"), "all", "", "int"));
        m.addService(svc);
        assertTrue(m.resolve(new BuildContextImpl(), false));
        String out = tmp.getRoot().getPath();
        assertTrue(new ASImplicitServiceGenerator(m, order).generate(out));
        assertTrue(new ASServiceWrapperGenerator(m, svc).generate(out));
        // The service orders produces _Super_Orders.as, with the first letter capitalised.
        assertTrue(new File(out, "M/_Super_OrderService.as").isFile() && new File(out, "M/_Super_Orders.as").isFile());
    }

    @Test
    public void nonLcdsEntityRejectedAndPreviousKept() {
        ModelImpl m = new ModelImpl("M");
        EntityImpl order = entity(m, "Order", "LCDS");
        EntityImpl plain = entity(m, "Plain", null);
        ASImplicitServiceGenerator g = new ASImplicitServiceGenerator();
        g.setModel(m);
        g.setEntity(order);
        try {
            // Plain has no LCDS ServerType, so it is refused.
            g.setEntity(plain);
            fail();
        } catch (IllegalArgumentException expected) { }
        // The refused setEntity left Order in place, so generation still writes OrderService.as.
        assertTrue(g.generate(tmp.getRoot().getPath()));
        assertTrue(new File(tmp.getRoot(), "M/OrderService.as").isFile());
    }

    @Test
    public void templateErrorGivesFalseAndError() {
        // The subclass template rendered with no data fails, and so does a template name that does
        // not exist; each failure logs exactly one error.
        BuildContext ctx = new BuildContextImpl();
        ASClassGenerator gen = new ASClassGenerator(ctx);
        gen.setTemplateName("wrapper/ASServiceWrapperImplicitSub.ftl");
        assertFalse(gen.generate(new StringWriter()));
        gen.setTemplateName("wrapper/NoSuchTemplate.ftl");
        assertFalse(gen.generate(new StringWriter()));
        assertEquals(2, ((BuildContextImpl) ctx).getErrors().size());
    }
}
