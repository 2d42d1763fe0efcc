package fiber.core.api;

/** Collects the errors and warnings of a build; messages use MessageFormat patterns. */
public interface BuildContext {
    void error(String message, Object... args);
    void error(Location location, String message, Object... args);
    void warn(String message, Object... args);
    void warn(Location location, String message, Object... args);
    /** Starts counting errors. */
    void pushErrorCount();
    /** @return the errors reported since the matching pushErrorCount */
    int popErrorCount();
}
