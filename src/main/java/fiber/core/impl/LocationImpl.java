/*
 * Holds a description that toString returns; BuildContextImpl prefixes it to messages unless it is
 * empty.
 */
package fiber.core.impl;

import fiber.core.api.Location;

public class LocationImpl implements Location {
    private final String description;

    public LocationImpl(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
