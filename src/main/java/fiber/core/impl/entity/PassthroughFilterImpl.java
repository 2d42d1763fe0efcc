/*
 * A filter that keeps a query string as given. Its implicit flag is fixed to false, so only ALL or
 * non-IMPLICIT kinds select it.
 */
package fiber.core.impl.entity;

import fiber.core.api.Location;
import fiber.core.api.entity.PassthroughFilter;

public class PassthroughFilterImpl extends FilterImpl implements PassthroughFilter {
    private final String query;

    public PassthroughFilterImpl(Location location, String name, String query, String parameters) {
        super(location, name, parameters, false);
        this.query = query;
    }

    public String getQuery() { return query; }
}
