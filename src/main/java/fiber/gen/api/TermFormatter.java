package fiber.gen.api;

import fiber.core.api.BuildContext;
import fiber.core.api.term.Term;

/** Turns a term into target-language expression text. */
public interface TermFormatter {
    String format(Term term);
    BuildContext getBuildContext();
    void setBuildContext(BuildContext buildContext);
}
