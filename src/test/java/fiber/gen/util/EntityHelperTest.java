/*
 * Tests EntityHelper.getPrimitiveIdentityPropertiesClosure, which flattens an entity's identity
 * properties, including ids reached through references to other entities, into a map from
 * column-style keys to beans holding the leaf id property, an access expression and a null-test
 * expression. Every test shares one model m and the formatter f built over it: entity registers
 * entities in m, resolve must succeed before any closure call, and check renders both terms
 * through f so they can be compared as text.
 */
package fiber.gen.util;

import static org.junit.Assert.*;

import fiber.core.impl.BuildContextImpl;
import fiber.core.impl.ModelImpl;
import fiber.core.impl.entity.EntityImpl;
import fiber.core.impl.entity.IdPropertyImpl;
import fiber.gen.as.ASTermFormatter;
import fiber.gen.as.ASTypeHelper;
import java.util.HashSet;
import java.util.Map;
import org.junit.Test;

public class EntityHelperTest {
    private final ModelImpl m = new ModelImpl("m");
    private final ASTermFormatter f = new ASTermFormatter(new ASTypeHelper(m, new BuildContextImpl(), null, new HashSet<String>()), m, null);

    private EntityImpl entity(String name, String... ids) {
        EntityImpl e = new EntityImpl(null, name, true);
        // Arguments come in name/type pairs, so entity("Line", "order", "Order", "no", "int") adds
        // two id properties; an odd count fails at ids[k + 1].
        for (int k = 0; k < ids.length; k += 2) e.addProperty(new IdPropertyImpl(null, ids[k], ids[k + 1]));
        m.addEntity(e);
        return e;
    }

    private void resolve() { assertTrue(m.resolve(new BuildContextImpl(), false)); }

    /**
     * The map key, the leaf id name and the formatted expression and null-test text must all
     * match.
     */
    private void check(Map<String, PrimitiveIdInfoBean> map, String key, String idName, String expr, String nullTest) {
        PrimitiveIdInfoBean b = map.get(key);
        assertNotNull(key, b);
        assertEquals(idName, b.getIdProperty().getName());
        assertEquals(expr, f.format(b.getExpressionTerm()));
        assertEquals(nullTest, f.format(b.getNullTestTerm()));
    }

    @Test
    public void scalarIdAndCaching() {
        EntityImpl order = entity("Order", "id", "int");
        resolve();
        Map<String, PrimitiveIdInfoBean> full = EntityHelper.getPrimitiveIdentityPropertiesClosure(order, m, true);
        assertEquals(1, full.size());
        check(full, "id", "id", "id", "false");
        // With the flag false the entity's own primitive ids are left out, and Order has nothing
        // else, so the map is empty.
        assertTrue(EntityHelper.getPrimitiveIdentityPropertiesClosure(order, m, false).isEmpty());
        // A repeat call with the same arguments returns the very same map instance.
        assertSame(full, EntityHelper.getPrimitiveIdentityPropertiesClosure(order, m, true));
        try {
            // This entity was never added to m or resolved, so the call throws instead of
            // returning a map.
            EntityHelper.getPrimitiveIdentityPropertiesClosure(new EntityImpl(null, "U", true), m, true);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("resolution must be complete", expected.getMessage());
        }
    }

    @Test
    public void nestedEntityId() {
        entity("Order", "id", "int");
        EntityImpl line = entity("Line", "order", "Order", "no", "int");
        EntityImpl line2 = entity("Line2", "order", "Order");
        // A ColumnName annotation replaces the default key order_id with ORDER_ID.
        line2.getProperty("order").setAnnotationItem("DMS", "ColumnName", "ORDER_ID");
        resolve();
        Map<String, PrimitiveIdInfoBean> full = EntityHelper.getPrimitiveIdentityPropertiesClosure(line, m, true);
        assertEquals(2, full.size());
        // The default key joins the path with underscores, order plus id giving order_id, and the
        // null test guards the one reference hop.
        check(full, "order_id", "id", "order.id", "(order == null)");
        check(full, "no", "no", "no", "false");
        // Dropping own ids leaves only the key inherited through order; no is omitted.
        Map<String, PrimitiveIdInfoBean> noOwn = EntityHelper.getPrimitiveIdentityPropertiesClosure(line, m, false);
        assertEquals(1, noOwn.size());
        check(noOwn, "order_id", "id", "order.id", "(order == null)");
        assertEquals("[ORDER_ID]", EntityHelper.getPrimitiveIdentityPropertiesClosure(line2, m, true).keySet().toString());
    }

    @Test
    public void compositeJoinColumns() {
        entity("Order2", "a", "int", "b", "string");
        EntityImpl l1 = entity("L1", "order", "Order2");
        EntityImpl l2 = entity("L2", "order", "Order2");
        // The join column list is split on commas with spaces trimmed, so A_COL and B_COL pair
        // with a and b in declaration order.
        l1.getProperty("order").setAnnotationItem("DMS", "JoinColumns", "A_COL , B_COL");
        // This list ends in a comma; the assertions below expect a single entry under A_COL.
        l2.getProperty("order").setAnnotationItem("DMS", "JoinColumns", "A_COL,");
        resolve();
        Map<String, PrimitiveIdInfoBean> map = EntityHelper.getPrimitiveIdentityPropertiesClosure(l1, m, true);
        assertEquals(2, map.size());
        check(map, "A_COL", "a", "order.a", "(order == null)");
        check(map, "B_COL", "b", "order.b", "(order == null)");
        map = EntityHelper.getPrimitiveIdentityPropertiesClosure(l2, m, true);
        assertEquals(1, map.size());
        check(map, "A_COL", "b", "order.b", "(order == null)");
    }

    @Test
    public void threeLevels() {
        entity("Z", "k", "int");
        entity("Y", "z", "Z");
        EntityImpl x = entity("X", "y", "Y");
        resolve();
        Map<String, PrimitiveIdInfoBean> map = EntityHelper.getPrimitiveIdentityPropertiesClosure(x, m, true);
        assertEquals(1, map.size());
        // For X.y.z.k the key is y_z_k, and the null test ORs one check per reference hop, y and
        // then y.z, but not the leaf.
        check(map, "y_z_k", "k", "y.z.k", "(y == null) || (y.z == null)");
        assertEquals("boolean", map.get("y_z_k").getNullTestTerm().getType().getExpression());
    }
}
