/*
 * Turns term trees into AS expression text by visiting each term and returning a string. format
 * starts the visit, and each visit method builds its text from the strings of its child terms.
 * Operands pass through formatWithParens, which wraps compound terms in parentheses, so no
 * precedence table is needed. Checks against the model's base types choose special forms for
 * string and date comparison, date arithmetic and coercions. While formatting, it adds needed
 * imports to the shared type helper and sends warnings and errors to the build context, so
 * formatting has side effects on both.
 */
package fiber.gen.as;

import fiber.core.api.BuildContext;
import fiber.core.api.Model;
import fiber.core.api.service.Function;
import fiber.core.api.term.BinaryTerm;
import fiber.core.api.term.Coercion;
import fiber.core.api.term.IndexLookup;
import fiber.core.api.term.IsMissingTerm;
import fiber.core.api.term.Term;
import fiber.core.api.term.TermVisitor;
import fiber.core.api.term.UnaryTerm;
import fiber.core.api.term.arithmetic.DivTerm;
import fiber.core.api.term.arithmetic.MinusTerm;
import fiber.core.api.term.arithmetic.ModTerm;
import fiber.core.api.term.arithmetic.MulTerm;
import fiber.core.api.term.arithmetic.PlusTerm;
import fiber.core.api.term.arithmetic.UnaryMinusTerm;
import fiber.core.api.term.equality.EqTerm;
import fiber.core.api.term.equality.NotEqTerm;
import fiber.core.api.term.function.Invocation;
import fiber.core.api.term.function.Lambda;
import fiber.core.api.term.function.MethodLambda;
import fiber.core.api.term.literal.BooleanLiteral;
import fiber.core.api.term.literal.CharacterLiteral;
import fiber.core.api.term.literal.CollectionLiteral;
import fiber.core.api.term.literal.DoubleLiteral;
import fiber.core.api.term.literal.FloatLiteral;
import fiber.core.api.term.literal.IntegerLiteral;
import fiber.core.api.term.literal.Literal;
import fiber.core.api.term.literal.LongLiteral;
import fiber.core.api.term.literal.StringLiteral;
import fiber.core.api.term.logic.AndTerm;
import fiber.core.api.term.logic.NotTerm;
import fiber.core.api.term.logic.OrTerm;
import fiber.core.api.term.logic.SwitchCase;
import fiber.core.api.term.logic.SwitchTerm;
import fiber.core.api.term.logic.TernaryTerm;
import fiber.core.api.term.order.GreaterEqTerm;
import fiber.core.api.term.order.GreaterTerm;
import fiber.core.api.term.order.LessEqTerm;
import fiber.core.api.term.order.LessTerm;
import fiber.core.api.term.ref.FunctionReference;
import fiber.core.api.term.ref.LateBoundDotReference;
import fiber.core.api.term.ref.MethodReference;
import fiber.core.api.term.ref.ParamReference;
import fiber.core.api.term.ref.PropertyReference;
import fiber.core.api.term.ref.ThisReference;
import fiber.core.api.type.CollectionType;
import fiber.core.api.type.Type;
import fiber.core.api.type.base.CharType;
import fiber.core.api.type.base.StringType;
import fiber.core.impl.BuildContextImpl;
import fiber.core.impl.service.StandardFunctionsService;
import fiber.core.impl.term.logic.TernaryTermImpl;
import fiber.core.util.NameUtil;
import fiber.core.util.StringUtils;
import fiber.gen.api.TermFormatter;
import fiber.gen.common.FunctionInlineTransform;
import fiber.gen.common.FunctionInlineTransformImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ASTermFormatter implements TermFormatter, TermVisitor {

    protected final ASTypeHelper typeHelper;
    protected final Model model;
    protected BuildContext buildContext;

    /**
     * Package prefix for the runtime classes imported for builtin functions and the
     * char-collection conversion.
     */
    private static final String FIBER_RUNTIME_LIB = "com.adobe.fiber.runtime.lib.";

    public ASTermFormatter(ASTypeHelper typeHelper, Model model, BuildContext buildContext) {
        this.typeHelper = typeHelper;
        this.model = model;
        // A null context is replaced by a default one, so the warn and error calls below have a
        // target; setBuildContext stores its argument unchanged.
        this.buildContext = buildContext == null ? new BuildContextImpl() : buildContext;
    }

    /**
     * The cast holds because every visit method in this class returns a String.
     */
    public String format(Term term) {
        return (String) term.accept(this);
    }

    public String visitBooleanLiteral(BooleanLiteral term) {
        return Boolean.toString(term.getValue());
    }

    public String visitIntegerLiteral(IntegerLiteral term) {
        return Integer.toString(term.getValue());
    }

    public String visitLongLiteral(LongLiteral term) {
        return Long.toString(term.getValue());
    }

    public String visitDoubleLiteral(DoubleLiteral term) {
        // Java's text form is emitted, so 1.5 gives "1.5" and 1e10 gives "1.0E10".
        return Double.toString(term.getValue());
    }

    public String visitFloatLiteral(FloatLiteral term) {
        return Float.toString(term.getValue());
    }

    public String visitStringLiteral(StringLiteral term) {
        return formatStringConstant(term.getValue());
    }

    @Override
    public String visitCharacterLiteral(CharacterLiteral term) {
        // A character is emitted as a one-character quoted string, the same form as a string
        // literal.
        return formatStringConstant(Character.toString(term.getValue()));
    }

    @Override
    public String visitParamReference(ParamReference term) {
        return term.getParamName();
    }

    public String visitIndexLookup(IndexLookup term) {
        return term.getBase().accept(this) + "[" + term.getIndex().accept(this) + "]";
    }

    /**
     * Values of AS unboxed types cannot be null here, so the check becomes the constant false with
     * a warning. Otherwise a collection reference named items gives "(items == null ||
     * items.length == 0)", formatting the reference twice, and other types give only the null
     * test.
     */
    public String visitIsMissingTerm(IsMissingTerm isMissingTerm) {
        Type type = isMissingTerm.getReference().getType();
        if (typeHelper.isASUnboxedType(type)) {
            buildContext.warn(isMissingTerm.getLocation(),
                "missing() argument is reference of AS unboxed type \"{0}\", inlining constant false",
                isMissingTerm.getReference().getType().getExpression());
            return "false";
        }
        String isMissingString = "(" + isMissingTerm.getReference().accept(this) + " == null";
        if (type.isCollectionType()) {
            isMissingString += " || " + isMissingTerm.getReference().accept(this) + ".length == 0";
        }
        isMissingString += ")";
        return isMissingString;
    }

    /**
     * With no elements the result is "new T()". With elements 1 and 2, type text "ArrayCollection"
     * gives "new ArrayCollection(new Array(1, 2))", and any other type text T gives "new T(1, 2)".
     * A single element n gives "new ArrayCollection([n])", since new Array(n) would make an array
     * of n empty slots.
     */
    public String visitCollectionLiteral(CollectionLiteral collectionLiteral) {
        int len = collectionLiteral.getSize();
        if (len == 0) {
            return "new " + typeHelper.format(collectionLiteral.getType()) + "()";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0;  i < len; ++i) {
            sb.append(collectionLiteral.getElement(i).accept(this));
            if (i < len - 1) {
                sb.append(", ");
            }
        }
        String formattedCollectionType = typeHelper.format(collectionLiteral.getType());
        if ("ArrayCollection".equals(formattedCollectionType)) {
            // special case ArrayCollection which needs to be constructed slightly differently
            return "new " + formattedCollectionType + (len == 1 ? "([" + sb + "])" : "(new Array(" + sb.toString() + "))");
        } else {
            return "new " + formattedCollectionType + '(' + sb.toString() + ')';
        }
    }

    /**
     * When an inline transform exists, its imports are registered before its text is returned.
     * Otherwise the target and its comma-joined arguments form a plain call.
     */
    public String visitInvocation(Invocation invocation) {
        FunctionInlineTransform transform = getInlineTransform(invocation);
        if (transform != null) {
            for (String imp : transform.getImports()) {
                typeHelper.addImport(imp, false);
            }
            return transform.getText();
        }
        return invocation.getTarget().accept(this) + "(" + StringUtils.join(formatArgs(invocation).iterator(), ", ") + ")";
    }

    /**
     * Only a FunctionReference whose service is named "Builtin" is inlined. The function's
     * category from StandardFunctionsService plus "Func" names the class. Example: function f in
     * category C with arguments a and b gives "CFunc.f(a, b)" and an import of the prefix plus
     * "CFunc". Arguments are formatted here, so their own imports are added during this lookup.
     */
    protected FunctionInlineTransform getInlineTransform(Invocation invocation) {
        FunctionInlineTransform transform = null;
        if (invocation.getTarget() instanceof FunctionReference) {
            FunctionReference ref = (FunctionReference)invocation.getTarget();
            if (ref.getService().getName().equals("Builtin")) {
                final Function function = ref.getFunction();
                String functionName = function.getName();
                String category = StandardFunctionsService.lookupCategory(functionName) + "Func";
                String text = category + "." + functionName + "(" + StringUtils.join(formatArgs(invocation).iterator(), ", ") + ")";
                String[] imports = new String[] {
                    FIBER_RUNTIME_LIB + category,
                };
                transform = new FunctionInlineTransformImpl(function, text, imports);
            }
        }
        return transform;
    }

    /**
     * Arguments keep their order and get no extra parentheses, since commas separate them.
     */
    protected List<String> formatArgs(Invocation invocation) {
        final List<String> formattedArgs = new ArrayList<String>();
        for (Term argument : invocation.getArguments()) {
            formattedArgs.add((String) argument.accept(this));
        }
        return formattedArgs;
    }

    /**
     * Lambdas report an error and yield empty text, so formatting continues past them.
     */
    public String visitLambda(Lambda lambda) {
        this.buildContext.error("lambda term formatting not implemented");
        return "";
    }

    public String visitMethodLambda(MethodLambda methodLambda) {
        this.buildContext.error("method lambda term formatting not implemented");
        return "";
    }

    /**
     * A property on this is emitted as the bare name. Any other base is formatted without
     * parentheses and joined with a dot. Names pass through formatName.
     */
    public String visitPropertyReference(PropertyReference term) {
        final Term base = term.getBaseTerm();
        if (base instanceof ThisReference) {
            return formatName(term.getPropertyName());
        } else {
            return base.accept(this) + "." + formatName(term.getPropertyName());
        }
    }

    public String visitOrTerm(OrTerm term) {
        return formatInfixBinop(term, " || ");
    }

    public String visitAndTerm(AndTerm term) {
        return formatInfixBinop(term, " && ");
    }

    public String visitEqTerm(EqTerm term) {
        return formatEqBinop(term, true);
    }

    public String visitNotEqTerm(NotEqTerm term) {
        return formatEqBinop(term, false);
    }

    public String visitLessTerm(LessTerm term) {
        return formatOrderBinop(term, " < ");
    }

    /**
     * The service name goes through addImport, and its return value is used as the qualifier
     * before the function name.
     */
    public String visitFunctionReference(FunctionReference functionReference) {
        return typeHelper.addImport(formatName(functionReference.getService().getName()), false) + "." + formatName(functionReference.getFunctionName());
    }

    /**
     * Formats whatever the reference resolved to, so the output matches that resolved term.
     */
    public String visitLateBoundDotReference(LateBoundDotReference lateBoundDotReference) {
        return (String) lateBoundDotReference.getResolved().accept(this);
    }

    /**
     * The base is parenthesized when compound, e.g. "(a + b).m".
     */
    public String visitMethodReference(MethodReference methodReference) {
        return formatWithParens(methodReference.getBaseTerm()) + '.' + formatName(methodReference.getMethodName());
    }

    public String visitLessEqTerm(LessEqTerm term) {
        return formatOrderBinop(term, " <= ");
    }

    public String visitGreaterEqTerm(GreaterEqTerm term) {
        return formatOrderBinop(term, " >= ");
    }

    public String visitGreaterTerm(GreaterTerm term) {
        return formatOrderBinop(term, " > ");
    }

    public String visitModTerm(ModTerm term) {
        return formatInfixBinop(term, " % ");
    }

    public String visitDivTerm(DivTerm term) {
        return formatInfixBinop(term, " / ");
    }

    /**
     * A date on either side turns addition into a date offset; subtraction below checks only the
     * left operand.
     */
    public String visitPlusTerm(PlusTerm term) {
        if (term.getLeft().getType().isSubtypeOf(model.getBaseTypes().getDateType()) ||
            term.getRight().getType().isSubtypeOf(model.getBaseTypes().getDateType())) {
            return formatDateOffsetTerm(term);
        } else {
            return formatInfixBinop(term, " + ");
        }
    }

    public String visitMinusTerm(MinusTerm term) {
        if (term.getLeft().getType().isSubtypeOf(model.getBaseTypes().getDateType())) {
            return formatDateDiffTerm(term);
        } else {
            return formatInfixBinop(term, " - ");
        }
    }

    public String visitMulTerm(MulTerm term) {
       return formatInfixBinop(term, " * ");
    }

    public String visitUnaryMinusTerm(UnaryMinusTerm term) {
        return formatUnaryTerm(term, "-");
    }

    public String visitTernaryTerm(TernaryTerm term) {
        return formatTernaryTerm(term);
    }

    public String visitNotTerm(NotTerm term) {
        return formatUnaryTerm(term, "!");
    }

    /**
     * Cases become chained ternaries in the map's iteration order. With cases 1→x and 2→y and
     * default z, the result is "(s == 1) ? x : (s == 2) ? y : z". Without a default, the last body
     * stands alone, giving "(s == 1) ? x : y", so the last case's key is never compared. An empty
     * case map without a default yields an empty string.
     */
    public String visitSwitchTerm(SwitchTerm switchTerm) {
        StringBuffer sb = new StringBuffer();
        Term selectorTerm = switchTerm.getSelectorTerm();
        String selectorExpr = formatWithParens(selectorTerm);
        boolean hasDefault = switchTerm.hasDefaultTerm();
        for (Iterator<Map.Entry<Literal, SwitchCase>> iter = switchTerm.getCaseMap().entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Literal, SwitchCase> caseEntry = iter.next();
            if (!hasDefault && !iter.hasNext()) {
                // last case can be written without ternary syntax
                sb.append(formatWithParens(caseEntry.getValue().getBody()));
            } else {
                sb.append('(').append(selectorExpr).append(" == ").append(caseEntry.getKey().accept(this)).append(") ? ").append(formatWithParens(caseEntry.getValue().getBody())).append(" : ");
            }
        }
        if (hasDefault) {
            sb.append(formatWithParens(switchTerm.getDefaultTerm()));
        }
        return sb.toString();
    }

    public String visitThisReference(ThisReference thisReference) {
        return "this";
    }

    @Override
    public String visitCoercion(Coercion coercion) {
        Type targetType = coercion.getType();
        Term sourceTerm = coercion.getTerm();
        Type sourceType = sourceTerm.getType();

        // A collection of chars coerced to string goes through the runtime
        // ConversionFunc.ConvertCharCollectionToString helper, whose class is imported.
        if (targetType.equals(this.model.getBaseTypes().getStringType())) {
            if (sourceType.isCollectionType() && 
                ((CollectionType) sourceType).getElementType().equals(this.model.getBaseTypes().getCharType())) {
            	return typeHelper.addImport(FIBER_RUNTIME_LIB + "ConversionFunc", false) 
                    + ".ConvertCharCollectionToString(" + sourceTerm.accept(this) + ")";
            }       
        }
        else if (sourceTerm instanceof CollectionLiteral
            && targetType instanceof CollectionType) 
        {
        	Type targetElement = ((CollectionType) targetType).getElementType();
        	// The source type is cast to CollectionType; this branch relies on a collection
        	// literal having a collection type.
        	Type sourceElement = ((CollectionType) sourceType).getElementType();
        	if (sourceElement instanceof CharType &&
        		targetElement instanceof StringType)
        	{
        		// Char elements are already emitted as quoted strings, so a char literal
        		// collection can stand in as a string collection unchanged.
        		return (String) sourceTerm.accept(this);
        	}
        } 
        
        // default to normal coercion:
        return typeHelper.format(coercion.getType()) + "(" + coercion.getTerm().accept(this) + ")";
    }

    protected static String formatName(String name) {
        return NameUtil.hyphensToCamelCase(name);
    }

    /**
     * Backslashes are escaped first, so the backslashes added for quotes are not doubled. Example:
     * it's becomes 'it\'s'. Newlines and carriage returns become \n and \r.
     */
    protected String formatStringConstant(String s) {
        return '\''+s.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\\'").replace("\n", "\\n").replace("\r", "\\r")+'\'';
    }

    /**
     * Only the left operand's type picks the form. Strings a < b become "a.localeCompare(b) < 0",
     * dates become "a.valueOf() < b.valueOf()", and anything else is plain infix.
     */
    protected String formatOrderBinop(BinaryTerm term, String op) {
        Type type = term.getLeft().getType();
        if (type.isSubtypeOf(model.getBaseTypes().getStringType())) {
            return new StringBuffer(formatWithParens(term.getLeft())).append(".localeCompare(").append(term.getRight().accept(this)).append(')').append(op).append('0').toString();
        } else if (type.isSubtypeOf(model.getBaseTypes().getDateType())) {
            return new StringBuffer(formatWithParens(term.getLeft())).append(".valueOf()").append(op).append(formatWithParens(term.getRight())).append(".valueOf()").toString();
        } else {
            return formatInfixBinop(term, op);
        }
    }

    /**
     * Dates are compared by value, as in formatOrderBinop; anything else is plain infix.
     */
    protected String formatEqBinop(BinaryTerm term, boolean eq) {
        String op = eq ? " == " : " != ";
        if (term.getLeft().getType().isSubtypeOf(model.getBaseTypes().getDateType())) {
            return formatOrderBinop(term, op);
        }
        return formatInfixBinop(term, op);
    }

    /**
     * Both operands are parenthesized when compound, e.g. "a + (b * c)", even where precedence
     * would not need it.
     */
    protected String formatInfixBinop(BinaryTerm term, String op) {
        return formatInfixBinop(formatWithParens(term.getLeft()), formatWithParens(term.getRight()), op);
    }

    protected String formatInfixBinop(String left, String right, String op) {
        return new StringBuffer(left).append(op).append(right).toString();
    }

    /**
     * Example: "int((d1.getTime() - d2.getTime()) / 86400000)". A difference of 172800000 gives 2,
     * and int() drops any fraction.
     */
    protected String formatDateDiffTerm(BinaryTerm term) {
        String leftExpr = formatWithParens(term.getLeft()) + ".getTime()";
        String rightExpr = formatWithParens(term.getRight()) + ".getTime()";
        String milliExpr = formatInfixBinop(leftExpr, rightExpr, " - ");
        return new StringBuffer("int((").append(milliExpr).append(") / 86400000)").toString();
    }

    /**
     * With the date on the left, d + n gives "new Date(d.getTime() + (n * 86400000))". With the
     * date on the right, the product comes first.
     */
    protected String formatDateOffsetTerm(BinaryTerm term) {
        Term leftTerm = term.getLeft();
        Term rightTerm = term.getRight();
        StringBuffer stringBuffer =new StringBuffer("new Date(");

        if (leftTerm.getType().isSubtypeOf(model.getBaseTypes().getDateType())) {
            stringBuffer.append(formatWithParens(leftTerm)).append(".getTime() + (").append(formatWithParens(rightTerm)).append(" * 86400000)");
        } else {
            stringBuffer.append('(').append(formatWithParens(leftTerm)).append(" * 86400000) + ").append(formatWithParens(rightTerm)).append(".getTime()");
        }
        stringBuffer.append(')');

        return stringBuffer.toString();
    }

    protected String formatUnaryTerm(UnaryTerm term, String op) {
        return new StringBuffer(op).append(formatWithParens(term.getOperand())).toString();
    }

    protected String formatTernaryTerm(TernaryTerm term) {
        return new StringBuffer(formatWithParens(term.getConditionTerm())).append(" ? ").append(formatWithParens(term.getIfTrueTerm())).append(" : ").append(formatWithParens(term.getIfFalseTerm())).toString();
    }

    protected String formatWithParens(Term term) {
        String text = (String) term.accept(this);
        return needsParens(term) ? new StringBuffer("(").append(text).append(')').toString() : text;
    }

    /**
     * Ternaries are recognized by the TernaryTermImpl class. Switches become chained ternaries, so
     * they are wrapped too. Literals, references and invocations are left bare.
     */
    protected boolean needsParens(Term term) {
        return term instanceof TernaryTermImpl ||
            term instanceof SwitchTerm ||
            term instanceof BinaryTerm ||
            term instanceof UnaryTerm;
    }

    public BuildContext getBuildContext() {
        return buildContext;
    }

    public void setBuildContext(BuildContext buildContext) {
        this.buildContext = buildContext;
    }
}
