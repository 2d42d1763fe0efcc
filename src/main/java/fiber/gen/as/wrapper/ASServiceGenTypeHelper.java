package fiber.gen.as.wrapper;

import fiber.core.api.BuildContext;
import fiber.core.api.Model;
import fiber.gen.as.ASTypeHelper;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** Collects the imports of one generated file, in a sorted set of its own when it is given none. */
public class ASServiceGenTypeHelper extends ASTypeHelper {
    public ASServiceGenTypeHelper(Model model, BuildContext buildContext, Map<String, String> packageMap, Set<String> imports) {
        super(model, buildContext, packageMap, imports == null ? new TreeSet<String>() : imports);
    }
}
