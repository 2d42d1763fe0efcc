package fiber.core.impl.entity;

import fiber.core.api.Location;
import fiber.core.api.entity.Variant;
import fiber.core.api.scope.Resolver;
import fiber.core.api.service.Service;
import fiber.core.impl.DeclarationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A variant of an entity, chosen by a selector expression. */
public class VariantImpl extends DeclarationImpl implements Variant {
    private static final Pattern CALL = Pattern.compile("(\\w+)\\s*\\.\\s*(\\w+)\\s*\\(");
    private final String selectorExpression;
    private final Collection<String> references = new ArrayList<String>();

    public VariantImpl(Location location, String name, String selectorExpression) {
        super(location, name);
        this.selectorExpression = selectorExpression;
    }

    public String getSelectorExpression() { return selectorExpression; }

    /** Variants select no other variants, so every reference is a direct call of a service function. */
    public Collection<String> getSelectorServiceReferences(boolean transitive, boolean functionsOnly) {
        return references;
    }

    /** Collects the calls of service functions in the selector. */
    void resolve(Resolver resolver) {
        references.clear();
        Matcher m = CALL.matcher(selectorExpression);
        while (m.find()) {
            Service service = resolver.getModel().getService(m.group(1));
            if (service != null && service.getFunction(m.group(2)) != null) references.add(m.group(1) + "." + m.group(2));
        }
    }
}
