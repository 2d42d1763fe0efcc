package fiber.gen.util;

import fiber.core.api.type.base.BaseTypes;
import fiber.core.impl.term.TermFactoryImpl;

/** The term factory EntityHelper builds its id paths and null tests with. */
public class EntityHelperTermFactory extends TermFactoryImpl {
    public EntityHelperTermFactory(BaseTypes baseTypes) { super(baseTypes); }
}
