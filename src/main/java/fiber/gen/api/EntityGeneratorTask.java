/*
 * Contract for a task that takes a build context and generates for a path, optionally filling a
 * set of output strings, and reports success as a boolean.
 */
package fiber.gen.api;

import fiber.core.api.BuildContext;

import java.util.Set;

public interface EntityGeneratorTask {
    void setBuildContext(BuildContext buildContext);
    BuildContext getBuildContext();
    boolean generate(String path, Set<String> generationOutput);
    boolean generate(String path);
}
