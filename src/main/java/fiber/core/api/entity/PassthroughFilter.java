package fiber.core.api.entity;

public interface PassthroughFilter extends Filter {
    /** @return the query, or null if none is given */
    String getQuery();
}
