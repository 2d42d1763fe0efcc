/*
 * Tests how ASTermFormatter turns model terms into ActionScript expression text. One model's base
 * types provide the types. A shared build context collects warnings and errors, and a shared
 * import set shows which runtime library classes a term pulled in. JUnit builds a new instance for
 * each test, so the context and import set start empty every time. The cases cover literals and
 * escaping, operators and parentheses, date and string ordering, references, missing-value tests,
 * collection literals, invocations, switches, coercions and unsupported lambdas.
 */
package fiber.gen.as;

import static org.junit.Assert.*;

import fiber.core.api.term.Term;
import fiber.core.api.term.literal.Literal;
import fiber.core.api.term.logic.SwitchCase;
import fiber.core.api.type.Type;
import fiber.core.api.type.base.BaseTypes;
import fiber.core.impl.BuildContextImpl;
import fiber.core.impl.ModelImpl;
import fiber.core.impl.service.*;
import fiber.core.impl.term.*;
import fiber.core.impl.term.arithmetic.*;
import fiber.core.impl.term.equality.*;
import fiber.core.impl.term.function.*;
import fiber.core.impl.term.order.*;
import fiber.core.impl.term.literal.*;
import fiber.core.impl.term.logic.*;
import fiber.core.impl.term.ref.*;
import fiber.core.impl.type.CollectionTypeImpl;
import java.util.*;
import org.junit.Test;

public class ASTermFormatterTest {
    private final ModelImpl m = new ModelImpl("m");
    private final BaseTypes bt = m.getBaseTypes();
    private final Type INT = bt.getIntType(), DATE = bt.getDateType(), STR = bt.getStringType();
    private final BuildContextImpl ctx = new BuildContextImpl();
    /**
     * The formatter adds to this set through the type helper; tests check it for the runtime
     * library imports.
     */
    private final Set<String> imports = new HashSet<String>();
    private final ASTermFormatter f = new ASTermFormatter(new ASTypeHelper(m, ctx, null, imports), m, ctx);

    /**
     * Small builders: p is a parameter reference, i an int literal, prop a property access, and
     * self a reference to this.
     */
    private static ParamReferenceImpl p(String n, Type t) { return new ParamReferenceImpl(null, n, t); }
    private static IntegerLiteralImpl i(int v) { return new IntegerLiteralImpl(null, v); }
    private static Term prop(Term base, String n, Type t) { return new PropertyReferenceImpl(null, base, n, t); }
    private static Term self() { return new ThisReferenceImpl(null, null); }

    @Test
    public void literalsAndEscapes() {
        assertEquals("true", f.format(new BooleanLiteralImpl(null, true)));
        assertEquals("42", f.format(i(42)));
        assertEquals("123", f.format(new LongLiteralImpl(null, 123L)));
        // Doubles are printed in Java's own number notation, so 1e10 comes out as 1.0E10.
        assertEquals("1.0E10", f.format(new DoubleLiteralImpl(null, 1e10)));
        assertEquals("1.5", f.format(new FloatLiteralImpl(null, 1.5f)));
        assertEquals("'a'", f.format(new CharacterLiteralImpl(null, 'a')));
        // Strings are single-quoted, and a single quote, a backslash or a double quote inside gets
        // a backslash. For example, it's becomes 'it\'s' and say "hi" becomes 'say \"hi\"'.
        assertEquals("'it\\'s'", f.format(new StringLiteralImpl(null, "it's")));
        assertEquals("'a\\\\b'", f.format(new StringLiteralImpl(null, "a\\b")));
        assertEquals("'say \\\"hi\\\"'", f.format(new StringLiteralImpl(null, "say \"hi\"")));
    }

    @Test
    public void operatorsAndTernary() {
        // A compound operand is wrapped in parentheses, and this.b is printed as plain b.
        assertEquals("1 + (b * 2)", f.format(new PlusTermImpl(null, i(1), new MulTermImpl(null, prop(self(), "b", INT), i(2)))));
        Term a = p("a", bt.getBooleanType()), b = p("b", bt.getBooleanType()), x = p("x", INT);
        assertEquals("!(a && b)", f.format(new NotTermImpl(null, new AndTermImpl(null, a, b))));
        assertEquals("-x", f.format(new UnaryMinusTermImpl(null, x)));
        // Each ternary part that is itself an operation is parenthesised, while the bare x is not.
        assertEquals("(x > 0) ? x : (-x)", f.format(new TernaryTermImpl(null, new GreaterTermImpl(null, x, i(0)), x, new UnaryMinusTermImpl(null, x))));
    }

    @Test
    public void orderingAndDateArithmetic() {
        Term d1 = p("d1", DATE), d2 = p("d2", DATE);
        // Strings are ordered through localeCompare against 0; here name < 'M' becomes
        // name.localeCompare('M') < 0.
        assertEquals("name.localeCompare('M') < 0", f.format(new LessTermImpl(null, p("name", STR), new StringLiteralImpl(null, "M"))));
        // Dates are compared and tested for inequality through their valueOf numbers rather than
        // as objects.
        assertEquals("d1.valueOf() >= d2.valueOf()", f.format(new GreaterEqTermImpl(null, d1, d2)));
        assertEquals("d1.valueOf() != d2.valueOf()", f.format(new NotEqTermImpl(null, d1, d2)));
        // Date minus date gives whole days: the millisecond difference is divided by 86400000 (24
        // × 60 × 60 × 1000) and truncated with int().
        assertEquals("int((d1.getTime() - d2.getTime()) / 86400000)", f.format(new MinusTermImpl(null, d1, d2)));
        // Date plus int adds that many days in milliseconds and builds a new Date. Operand order
        // is kept, as the mirrored case on the next line shows.
        assertEquals("new Date(d.getTime() + (3 * 86400000))", f.format(new PlusTermImpl(null, p("d", DATE), i(3))));
        assertEquals("new Date((3 * 86400000) + d.getTime())", f.format(new PlusTermImpl(null, i(3), p("d", DATE))));
    }

    @Test
    public void references() {
        // The this prefix is dropped and the hyphenated name first-name is camel-cased to
        // firstName.
        assertEquals("customer.firstName", f.format(prop(prop(self(), "customer", null), "first-name", STR)));
        // A method on a compound receiver needs the receiver parenthesised.
        assertEquals("(a + b).m", f.format(new MethodReferenceImpl(null, new PlusTermImpl(null, p("a", INT), p("b", INT)), "m", null)));
        assertEquals("items[0]", f.format(new IndexLookupImpl(null, p("items", new CollectionTypeImpl(INT)), i(0))));
        // A late-bound dot reference prints only its base.
        assertEquals("x", f.format(new LateBoundDotReferenceImpl(null, p("x", INT))));
    }

    @Test
    public void isMissing() {
        // The missing test depends on the type. A collection is missing when it is null or empty,
        // and a string when it is null.
        assertEquals("(items == null || items.length == 0)", f.format(new IsMissingTermImpl(null, p("items", new CollectionTypeImpl(INT)))));
        assertEquals("(name == null)", f.format(new IsMissingTermImpl(null, p("name", STR))));
        // An int can never be missing, so the test folds to false and adds the single warning
        // counted below.
        assertEquals("false", f.format(new IsMissingTermImpl(null, p("count", INT))));
        assertEquals(1, ctx.getWarnings().size());
    }

    @Test
    public void collectionLiterals() {
        CollectionTypeImpl ints = new CollectionTypeImpl(INT);
        // Two or more elements go through new Array(...), no elements give an empty constructor,
        // and one element uses a literal [5]; new Array(5) would instead be read as a length.
        assertEquals("new ArrayCollection(new Array(1, 2))", f.format(new CollectionLiteralImpl(null, ints, Arrays.asList(i(1), i(2)))));
        assertEquals("new ArrayCollection()", f.format(new CollectionLiteralImpl(null, ints, new ArrayList<Term>())));
        assertEquals("new ArrayCollection([5])", f.format(new CollectionLiteralImpl(null, ints, Arrays.asList(i(5)))));
        // The collection class name comes from the type helper's format(Type), so overriding it to
        // T changes the constructor.
        ASTermFormatter g = new ASTermFormatter(new ASTypeHelper(m, ctx, null, imports) {
            @Override
            public String format(Type type) { return "T"; }
        }, m, ctx);
        assertEquals("new T(1, 2)", g.format(new CollectionLiteralImpl(null, ints, Arrays.asList(i(1), i(2)))));
    }

    @Test
    public void invocations() {
        Term call = new InvocationImpl(null, new FunctionReferenceImpl(null, new ServiceImpl(null, "Builtin"),
            FunctionImpl.newPrototype(null, "len", "s : string", "int")), Arrays.asList(p("s", STR)), INT);
        // A call on the Builtin service maps to the StringFunc runtime class and adds its import.
        assertEquals("StringFunc.len(s)", f.format(call));
        assertTrue(imports.contains("com.adobe.fiber.runtime.lib.StringFunc"));
        call = new InvocationImpl(null, new FunctionReferenceImpl(null, new ServiceImpl(null, "my-svc"),
            FunctionImpl.newPrototype(null, "get-all", "a : int, b : int", "int")), Arrays.asList(p("a", INT), p("b", INT)), INT);
        // Service and function names are camel-cased: my-svc becomes mySvc and get-all becomes
        // getAll.
        assertEquals("mySvc.getAll(a, b)", f.format(call));
    }

    @Test
    public void switches() {
        // A LinkedHashMap keeps the cases in insertion order, which fixes the order of the chained
        // ternaries.
        Map<Literal, SwitchCase> cases = new LinkedHashMap<Literal, SwitchCase>();
        cases.put(i(1), new SwitchCaseImpl(p("x", INT)));
        cases.put(i(2), new SwitchCaseImpl(p("y", INT)));
        Term s = p("s", INT);
        assertEquals("(s == 1) ? x : (s == 2) ? y : z", f.format(new SwitchTermImpl(null, s, cases, p("z", INT))));
        // Without a default, the last case's value becomes the final else, so two cases give a
        // single ternary.
        assertEquals("(s == 1) ? x : y", f.format(new SwitchTermImpl(null, s, cases, null)));
        // A switch nested in an operation is parenthesised as a whole.
        assertEquals("1 + ((s == 1) ? x : y)", f.format(new PlusTermImpl(null, i(1), new SwitchTermImpl(null, s, cases, null))));
        // A switch with no cases and no default gives empty text.
        assertEquals("", f.format(new SwitchTermImpl(null, s, new HashMap<Literal, SwitchCase>(), null)));
    }

    @Test
    public void coercions() {
        // String to int is a plain int() cast.
        assertEquals("int(s)", f.format(new CoercionImpl(null, INT, p("s", STR))));
        CollectionTypeImpl chars = new CollectionTypeImpl(bt.getCharType());
        // A char collection to string goes through ConversionFunc, which is added to the imports.
        assertEquals("ConversionFunc.ConvertCharCollectionToString(cs)", f.format(new CoercionImpl(null, STR, p("cs", chars))));
        assertTrue(imports.contains("com.adobe.fiber.runtime.lib.ConversionFunc"));
        Term lit = new CollectionLiteralImpl(null, chars, Arrays.asList(new CharacterLiteralImpl(null, 'a'), new CharacterLiteralImpl(null, 'b')));
        // Coercing a char collection literal to a string collection leaves the element literals as
        // they are.
        assertEquals("new ArrayCollection(new Array('a', 'b'))", f.format(new CoercionImpl(null, new CollectionTypeImpl(STR), lit)));
    }

    @Test
    public void lambdasReportErrors() {
        // Neither lambda form can be rendered; each gives empty text and one error.
        assertEquals("", f.format(new LambdaImpl(null, null)));
        assertEquals("", f.format(new MethodLambdaImpl(null, null)));
        assertEquals(2, ctx.getErrors().size());
        // With no build context, a lambda still gives empty text instead of failing.
        ASTermFormatter g = new ASTermFormatter(new ASTypeHelper(m, ctx, null, imports), m, null);
        assertEquals("", g.format(new LambdaImpl(null, null)));
    }
}
