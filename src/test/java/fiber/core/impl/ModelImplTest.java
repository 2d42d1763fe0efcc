/*
 * Tests ModelImpl.resolve on small models built from impl classes. The first test registers an
 * annotation validator that records each visit and rejects one data property. It then checks the
 * visit order, the errors reported, that guards were checked and that property types were
 * resolved. The second test checks that an unknown property type is reported with the property's
 * location and leaves the model unresolved.
 */
package fiber.core.impl;

import static org.junit.Assert.*;

import fiber.core.api.entity.DataProperty;
import fiber.core.api.service.Function;
import fiber.core.impl.entity.DataPropertyImpl;
import fiber.core.impl.entity.EntityImpl;
import fiber.core.impl.entity.IdPropertyImpl;
import fiber.core.impl.service.FunctionImpl;
import fiber.core.impl.service.ServiceImpl;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ModelImplTest {
    @Test
    public void resolveTypesAndRunsValidatorInScope() {
        ModelImpl model = new ModelImpl("M");
        // Order holds a collection of Order, so resolving its lines property must refer back to
        // the entity being defined.
        EntityImpl order = new EntityImpl(null, "Order", true);
        order.addProperty(new IdPropertyImpl(null, "id", "int"));
        order.addProperty(new DataPropertyImpl(null, "lines", "Order[]"));
        model.addEntity(order);
        ServiceImpl svc = new ServiceImpl(null, "orders");
        // A prototype with one int parameter named id and an Order result; the validator later
        // reads the resolved parameter type.
        svc.addFunction(FunctionImpl.newPrototype(null, "byId", "id : int", "Order"));
        model.addService(svc);
        final List<String> seen = new ArrayList<String>();
        // The validator records what it visits. For data properties it also reports an error
        // through buildContext and returns false; for functions it returns true.
        model.registerAnnotationValidator(new AbstractAnnotationValidator() {
            public String getId() { return "v"; }
            public boolean visitDataProperty(DataProperty p) {
                // The resolver's ambient entity is Order while its properties are visited, which
                // gives the entry Order.lines.
                seen.add(getResolver().getAmbientEntity().getName() + "." + p.getName());
                buildContext.error("bad {0}", p.getName());
                return false;
            }
            public boolean visitFunction(Function f) {
                seen.add(f.getName() + ":" + f.getSignature().getParameterType(0).getExpression());
                return true;
            }
        });
        BuildContextImpl ctx = new BuildContextImpl();
        // With the validator's error on lines, resolve returns false.
        assertFalse(model.resolve(ctx, true));
        // Entity properties are visited before service functions, and the function's parameter
        // type is already resolved to int by then.
        assertEquals("[Order.lines, byId:int]", seen.toString());
        assertEquals("[bad lines]", ctx.getErrors().toString());
        // The guards of Order are still checked although the validator failed.
        assertTrue(order.guardsChecked());
        // The array type Order[] resolves to a collection whose leaf type is Order.
        assertEquals("Order", order.getProperty("lines").getType().getLeafType().getExpression());
        // Looking up the same id twice returns the same registered validator instance.
        assertSame(model.getAnnotationValidator("v"), model.getAnnotationValidator("v"));
    }

    @Test
    public void unknownTypeIsReportedAndLeavesModelUnresolved() {
        ModelImpl model = new ModelImpl("M");
        // Locations are given here so the error message can be checked with its file and line
        // prefix.
        EntityImpl e = new EntityImpl(new LocationImpl("m.fml:3"), "E", true);
        e.addProperty(new DataPropertyImpl(new LocationImpl("m.fml:4"), "x", "Nope"));
        model.addEntity(e);
        BuildContextImpl ctx = new BuildContextImpl();
        // The unknown type makes resolve return false, isResolved stay false and the entity's
        // guards stay unchecked. This differs from the validator failure above, where guards were
        // still checked.
        assertFalse(model.resolve(ctx, false));
        assertFalse(model.isResolved());
        assertFalse(e.guardsChecked());
        // The error carries the property's location m.fml:4, not the entity's m.fml:3, and names
        // both the type and the property.
        assertEquals("[m.fml:4: Unknown type \"Nope\" of property \"x\"]", ctx.getErrors().toString());
    }
}
