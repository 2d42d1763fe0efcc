/*
 * Converts hyphen-separated names to camel case.
 */
package fiber.core.util;

public class NameUtil {
    /** first-name becomes firstName. */
    public static String hyphensToCamelCase(String name) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : name.toCharArray()) {
            // Each hyphen is dropped and the next character is uppercased, e.g. a--b gives aB, and
            // a trailing hyphen simply vanishes.
            if (c == '-') {
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }
}
