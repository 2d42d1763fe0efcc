package fiber.gen.as.wrapper;

import fiber.core.impl.BuildContextImpl;
import fiber.core.impl.LocationImpl;
import fiber.core.impl.ModelImpl;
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

    @Test
    public void rpcServiceWritesBaseAndSubThenOnlyBase() throws Exception {
        ModelImpl m = new ModelImpl("M");
        ServiceImpl svc = new ServiceImpl(new LocationImpl("t"), "orders");
        svc.setAnnotationItem("ActionScriptGeneration", "ServiceType", "RemoteObject");
        svc.setAnnotationItem("ActionScriptGeneration", "Package", "com.acme");
        svc.addFunction(FunctionImpl.newPrototype(new LocationImpl("t"), "getAll", "", "int"));
        FunctionImpl byId = FunctionImpl.newPrototype(new LocationImpl("t"), "getById", "id : int", "String");
        byId.setAnnotationItem("ActionScriptGeneration", "SerializationFilter", "F");
        svc.addFunction(byId);
        m.addService(svc);

        String out = tmp.getRoot().getPath();
        ASServiceWrapperGenerator g = new ASServiceWrapperGenerator(m, svc);
        Set<String> files = new HashSet<String>();
        assertTrue(((BuildContextImpl) g.getBuildContext()).getErrors().toString(), g.generate(out, files));
        assertEquals(new HashSet<String>(Arrays.asList("com/acme/_Super_Orders.as", "com/acme/Orders.as")), files);
        String base = new String(Files.readAllBytes(new File(out, "com/acme/_Super_Orders.as").toPath()), "UTF-8");
        assertTrue(base, base.contains("package com.acme") && base.contains("class _Super_Orders")
                && base.contains("function getById(id:int):String") && base.contains("serializer0"));
        assertTrue(new File(out, "com/acme/Orders.as").isFile());

        files.clear();
        assertTrue(new ASServiceWrapperGenerator(m, svc).generate(out, files));
        assertEquals(Collections.singleton("com/acme/_Super_Orders.as"), files);
    }
}
