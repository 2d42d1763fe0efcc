package fiber.gen.as.wrapper;

import fiber.core.api.BuildContext;
import fiber.core.api.Model;
import fiber.gen.as.ASTypeHelper;

import java.util.Map;
import java.util.Set;

public class ASServiceGenTypeHelper extends ASTypeHelper {
    public ASServiceGenTypeHelper(Model model, BuildContext buildContext, Map<String, String> packageMap, Set<String> imports) {
        super(model, buildContext, packageMap, imports);
    }
}
