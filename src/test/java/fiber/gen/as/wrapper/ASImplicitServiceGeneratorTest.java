package fiber.gen.as.wrapper;

import fiber.core.api.BuildContext;
import fiber.core.impl.BuildContextImpl;
import fiber.core.impl.LocationImpl;
import fiber.core.impl.ModelImpl;
import fiber.core.impl.entity.DataPropertyImpl;
import fiber.core.impl.entity.EntityImpl;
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

    private static EntityImpl entity(ModelImpl m, String name, String serverType) {
        EntityImpl e = new EntityImpl(new LocationImpl("t"), name, true);
        e.addProperty(new DataPropertyImpl(new LocationImpl("t"), "id", "int"));
        if (serverType != null) e.setAnnotationItem("ServerProperties", "ServerType", serverType);
        m.addEntity(e);
        return e;
    }

    @Test
    public void implicitLcdsEntityWritesBothFiles() throws Exception {
        ModelImpl m = new ModelImpl("M");
        EntityImpl order = entity(m, "Order", "LCDS");
        ASImplicitServiceGenerator g = new ASImplicitServiceGenerator();
        g.setModel(m);
        g.setEntity(order);
        Set<String> files = new HashSet<String>();
        String out = tmp.getRoot().getPath();
        assertTrue(((BuildContextImpl) g.getBuildContext()).getErrors().toString(), g.generate(out, files));
        assertEquals(new HashSet<String>(Arrays.asList("M/_Super_OrderService.as", "M/OrderService.as")), files);
        String base = new String(java.nio.file.Files.readAllBytes(new File(out, "M/_Super_OrderService.as").toPath()), "UTF-8");
        assertTrue(base, base.contains("class _Super_OrderService") && base.contains("function createOrder("));
        assertTrue(new File(out, "M/OrderService.as").isFile());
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
            g.setEntity(plain);
            fail();
        } catch (IllegalArgumentException expected) { }
        assertTrue(g.generate(tmp.getRoot().getPath()));
        assertTrue(new File(tmp.getRoot(), "M/OrderService.as").isFile());
    }

    @Test
    public void templateErrorGivesFalseAndError() {
        BuildContext ctx = new BuildContextImpl();
        ASClassGenerator gen = new ASClassGenerator(ctx);
        gen.setTemplateName("wrapper/ASServiceWrapperImplicitSub.ftl");
        assertFalse(gen.generate(new StringWriter()));
        gen.setTemplateName("wrapper/NoSuchTemplate.ftl");
        assertFalse(gen.generate(new StringWriter()));
        assertEquals(2, ((BuildContextImpl) ctx).getErrors().size());
    }
}
