/*
 * Tests ASServiceWrapperGenerator on a model whose persistent Customer entity lives in
 * com.acme.crm. Each service is put in com.acme with one function taking and returning a Customer.
 * The generate helper runs the generator, requires success and returns the base file's text. The
 * tests check imports, the service control class chosen from annotations, operation calls,
 * serialization filters, and that the subclass file is reported only when it is written. They also
 * check that data managers appear only in services whose functions are managed on a returned
 * entity.
 */
package fiber.gen.as.wrapper;

import fiber.core.impl.BuildContextImpl;
import fiber.core.impl.LocationImpl;
import fiber.core.impl.ModelImpl;
import fiber.core.impl.entity.EntityImpl;
import fiber.core.impl.entity.IdPropertyImpl;
import fiber.core.impl.service.FunctionImpl;
import fiber.core.impl.service.ServiceImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import static org.junit.Assert.*;

public class ASServiceWrapperGeneratorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Model M with persistent Customer in com.acme.crm; a findCustomer group on it makes findCustomer managed. */
    private static ModelImpl model() {
        ModelImpl m = new ModelImpl("M");
        EntityImpl customer = new EntityImpl(new LocationImpl("t"), "Customer", true);
        customer.addProperty(new IdPropertyImpl(new LocationImpl("t"), "id", "int"));
        customer.setAnnotationItem("ActionScriptGeneration", "Package", "com.acme.crm");
        customer.setAnnotationItem("findCustomer", "propertySpecifier", "id");
        m.addEntity(customer);
        return m;
    }

    /**
     * Adds a service in com.acme with an optional ServiceType and one function with signature c :
     * Customer returning Customer.
     */
    private static ServiceImpl service(ModelImpl m, String name, String type, String function) {
        ServiceImpl svc = new ServiceImpl(new LocationImpl("t"), name);
        if (type != null) svc.setAnnotationItem("ActionScriptGeneration", "ServiceType", type);
        svc.setAnnotationItem("ActionScriptGeneration", "Package", "com.acme");
        svc.addFunction(FunctionImpl.newPrototype(new LocationImpl("t"), function, "c : Customer", "Customer"));
        m.addService(svc);
        return svc;
    }

    /**
     * Builds the base file path by capitalising the service name's first letter, so orders reads
     * com/acme/_Super_Orders.as.
     */
    private String generate(ModelImpl m, ServiceImpl svc, Set<String> files) throws Exception {
        String out = tmp.getRoot().getPath();
        ASServiceWrapperGenerator g = new ASServiceWrapperGenerator(m, svc);
        assertTrue(((BuildContextImpl) g.getBuildContext()).getErrors().toString(), g.generate(out, files));
        String name = "com/acme/_Super_" + svc.getName().substring(0, 1).toUpperCase() + svc.getName().substring(1) + ".as";
        return new String(Files.readAllBytes(new File(out, name).toPath()), "UTF-8");
    }

    @Test
    public void rpcServiceCallsItsControlAndImportsWhatItUses() throws Exception {
        // The other services sit in the same model while only orders is generated, so its output
        // must not depend on them.
        ModelImpl m = model();
        ServiceImpl svc = service(m, "orders", "RemoteObject", "getById");
        // A SerializationFilter on the function leads to its import and to a serializer0
        // assignment on that operation.
        svc.getFunction("getById").setAnnotationItem("ActionScriptGeneration", "SerializationFilter", "com.acme.io.JsonFilter");
        ServiceImpl soap = service(m, "soap", "WebService", "a");
        ServiceImpl custom = service(m, "mine", null, "b");
        custom.setAnnotationItem("ActionScriptGeneration", "ServiceControl", "com.acme.rpc.MyControl");
        ServiceImpl plain = service(m, "plain", "Other", "d");
        Set<String> files = new HashSet<String>();
        String base = generate(m, svc, files);
        assertEquals(new HashSet<String>(Arrays.asList("com/acme/_Super_Orders.as", "com/acme/Orders.as")), files);
        assertTrue(base, base.contains("package com.acme") && base.contains("import com.acme.crm.Customer;")
                && base.contains("import mx.rpc.remoting.RemoteObject;") && base.contains("import com.acme.io.JsonFilter;")
                && base.contains("function getById(c:Customer):AsyncToken")
                && base.contains("return serviceControl.getOperation(\"getById\").send(c);")
                && base.contains("serviceControl.getOperation(\"getById\")).serializationFilter = serializer0;")
                && !base.contains("import com.acme.Orders"));

        files.clear();
        // The second run into the same folder reports only the base file; the subclass file
        // already exists from the first run.
        generate(m, svc, files);
        assertEquals(Collections.singleton("com/acme/_Super_Orders.as"), files);

        // A WebService ServiceType types the control field as WebService.
        assertTrue(generate(m, soap, null).contains("serviceControl:WebService;"));
        // Without a ServiceType, a ServiceControl annotation names the control class, which is
        // imported and constructed.
        String mine = generate(m, custom, null);
        assertTrue(mine, mine.contains("import com.acme.rpc.MyControl;") && mine.contains("serviceControl = new MyControl();"));
        // An unrecognised ServiceType falls back to AbstractService.
        assertTrue(generate(m, plain, null).contains("serviceControl:AbstractService;"));
    }

    @Test
    public void onlyServicesReturningManagedEntitiesGetDataManagers() throws Exception {
        // findCustomer returns Customer, and Customer carries an annotation group of that name, so
        // the crm service gets a Customer data manager, a lookup by entity name and a commit call.
        ModelImpl m = model();
        ServiceImpl managing = service(m, "crm", "RemoteObject", "findCustomer");
        ServiceImpl other = service(m, "desk", "RemoteObject", "lookup");
        String base = generate(m, managing, null);
        assertTrue(base, base.contains("customerDataManager:DataService = new DataService(\"Customer\")")
                && base.contains("if (entityName == \"Customer\") return customerDataManager;")
                && base.contains("customerDataManager.commit();"));
        String plain = generate(m, other, null);
        // lookup has no such group, so the desk service's file has no data manager code at all.
        assertFalse(plain, plain.contains("getDataManager") || plain.contains("commit") || plain.contains("DataService"));
        // A service added after earlier runs is still generated with a plain operation call.
        ServiceImpl later = service(m, "two", "RemoteObject", "g");
        assertTrue(generate(m, later, null).contains("return serviceControl.getOperation(\"g\").send(c);"));
    }
}
