/*
 * Tests annotation validators that a ModelImpl runs during resolve(ctx, true), with failures
 * reported as messages in the BuildContextImpl and resolve returning false. The server validator
 * checks passthrough filter queries, the client-side validator builds an implicit service per LCDS
 * entity and rejects names that clash with AS keywords, and the third validator rejects any LCDS
 * entity. lcdsEntity supplies the common fixture, an entity with an int id and a String name
 * marked as LCDS through its ServerProperties annotation.
 */
package fiber.tools.annotations;

import static org.junit.Assert.*;

import fiber.core.api.service.Service;
import fiber.core.impl.BuildContextImpl;
import fiber.core.impl.ModelImpl;
import fiber.core.impl.entity.CriteriaFilterImpl;
import fiber.core.impl.entity.EntityImpl;
import fiber.core.impl.entity.IdPropertyImpl;
import fiber.core.impl.entity.DataPropertyImpl;
import fiber.core.impl.entity.PassthroughFilterImpl;
import fiber.core.impl.entity.MethodImpl;
import fiber.core.impl.entity.VariantImpl;
import fiber.core.impl.service.FunctionImpl;
import fiber.core.impl.service.ServiceImpl;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ValidatorsTest {
    /**
     * Builds the entity only; each test adds it to its own model.
     */
    private static EntityImpl lcdsEntity(String name) {
        EntityImpl e = new EntityImpl(null, name, true);
        e.addProperty(new IdPropertyImpl(null, "id", "int"));
        e.addProperty(new DataPropertyImpl(null, "name", "String"));
        e.setAnnotationItem("ServerProperties", "ServerType", "LCDS");
        return e;
    }

    @Test
    public void serverValidatorRequiresJpqlQueries() {
        ModelImpl m = new ModelImpl("M");
        EntityImpl e = lcdsEntity("Customer");
        e.addChild(new PassthroughFilterImpl(null, "byName", "select c from Customer c", "name : String"));
        e.addChild(new PassthroughFilterImpl(null, "all", null, null));
        // Its query carries the jpql: prefix, so it adds no error.
        e.addChild(new PassthroughFilterImpl(null, "ok", "jpql:select c from Customer c", null));
        m.addEntity(e);
        m.setAnnotationItem("DMS", "datasource", "java:/ds");
        m.registerAnnotationValidator(new ServerAnnotationValidator());
        BuildContextImpl ctx = new BuildContextImpl();
        assertFalse(m.resolve(ctx, true));
        // Errors follow the order the filters were added: byName lacks the prefix and all has no
        // query.
        assertEquals("[The filter \"byName\" specified for entity \"Customer\" must start with \"jpql:\"., "
            + "The filter \"all\" specified for entity \"Customer\" must include a query attribute.]", ctx.getErrors().toString());
    }

    @Test
    public void clientValidatorMakesImplicitServiceAndReportsKeywords() {
        ModelImpl m = new ModelImpl("M");
        EntityImpl e = lcdsEntity("Customer");
        e.addChild(new CriteriaFilterImpl(null, "byName", "name == n", "n : String", false));
        m.addEntity(e);
        ClientSideValidator csv = new ClientSideValidator();
        m.registerAnnotationValidator(csv);
        // Resolution succeeds and leaves the validator holding one implicit service, named after
        // the entity plus Service.
        assertTrue(m.resolve(new BuildContextImpl(), true));
        Service implicit = csv.getService("CustomerService");
        List<String> names = new ArrayList<String>();
        implicit.getFunctions().forEach(f -> names.add(f.getName()));
        // The filter's function comes first, then the create, update and delete functions named
        // after the entity.
        assertEquals("[byName, createCustomer, updateCustomer, deleteCustomer]", names.toString());
        // The generated byName function maps back to the entity's own filter object.
        assertSame(e.getFilter("byName"), csv.getBackingFilter(implicit.getFunction("byName")));
        assertEquals(1, csv.getImplicitServices().size());

        ModelImpl bad = new ModelImpl("M");
        // The names In, int, toString and the service in are chosen to trip the keyword, property,
        // method and case-insensitive name checks.
        EntityImpl cls = new EntityImpl(null, "In", false);
        cls.addProperty(new DataPropertyImpl(null, "int", "int"));
        cls.addChild(new MethodImpl(null, "toString"));
        // The selector calls in.f(), a function reference, which yields the first error.
        cls.addChild(new VariantImpl(null, "v", "in.f() > 0"));
        bad.addEntity(cls);
        ServiceImpl svc = new ServiceImpl(null, "in");
        svc.addFunction(FunctionImpl.newPrototype(null, "f", "", "void"));
        bad.addService(svc);
        bad.registerAnnotationValidator(new ClientSideValidator());
        BuildContextImpl ctx = new BuildContextImpl();
        assertFalse(bad.resolve(ctx, true));
        // The five messages are checked in the order the validator reports them.
        assertEquals(5, ctx.getErrors().size());
        assertTrue(ctx.getErrors().get(0).contains("selector expression \"in.f() > 0\" contains at least one function reference"));
        assertTrue(ctx.getErrors().get(1).contains("Entity \"In\" clashes with an AS keyword."));
        assertTrue(ctx.getErrors().get(2).contains("contains illegal property \"int\""));
        assertTrue(ctx.getErrors().get(3).contains("contains illegal method \"toString\""));
        assertTrue(ctx.getErrors().get(4).contains("case-insensitive identical names"));
    }

    @Test(expected = IllegalStateException.class)
    public void clientValidatorServicesNeedResolvedModel() {
        ModelImpl m = new ModelImpl("M");
        ClientSideValidator csv = new ClientSideValidator();
        csv.init(new fiber.core.impl.scope.ResolverImpl(m), new BuildContextImpl());
        csv.getAllServices();
    }

    @Test
    public void noLcdsValidatorRejectsLcdsEntities() {
        ModelImpl m = new ModelImpl("M");
        m.addEntity(lcdsEntity("Customer"));
        // Plain has no LCDS annotation, so only Customer produces the single error.
        m.addEntity(new EntityImpl(null, "Plain", true));
        m.registerAnnotationValidator(new NoLCDSEntitiesValidator());
        BuildContextImpl ctx = new BuildContextImpl();
        assertFalse(m.resolve(ctx, true));
        assertEquals("[The model may not contain any LCDS backed entities.]", ctx.getErrors().toString());
    }
}
