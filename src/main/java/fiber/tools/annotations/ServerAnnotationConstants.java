package fiber.tools.annotations;

/**
 * @exclude
 * Constants of the server-side (DMS) annotations.
 */
public interface ServerAnnotationConstants
{
}
