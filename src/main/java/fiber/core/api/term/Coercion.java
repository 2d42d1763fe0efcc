package fiber.core.api.term;


/** getType() is the target type. */
public interface Coercion extends Term { Term getTerm(); }
