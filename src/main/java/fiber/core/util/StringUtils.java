/*
 * Small string helpers for changing the first letter's case, replacing characters and joining
 * parts; the first three accept null.
 */
package fiber.core.util;

import java.util.Iterator;

public class StringUtils {
    public static String capitalize(String s) {
        // Null and empty input come back unchanged; only the first character changes case.
        return s == null || s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    public static String uncapitalize(String s) {
        return s == null || s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    public static String replaceChars(String s, char from, char to) {
        return s == null ? null : s.replace(from, to);
    }

    public static String join(Iterator<String> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        while (parts.hasNext()) {
            sb.append(parts.next());
            // The separator goes only between parts, so a, b, c joined with ", " gives "a, b, c",
            // and no parts give an empty string.
            if (parts.hasNext()) sb.append(separator);
        }
        return sb.toString();
    }
}
