/*
 * Keeps errors and warnings as formatted strings in report order, and reporting never throws. A
 * stack of saved error totals lets a caller such as ModelImpl.resolve count only the errors one
 * stage added, by pushing before the stage and popping after it.
 */
package fiber.core.impl;

import fiber.core.api.BuildContext;
import fiber.core.api.Location;

import java.text.MessageFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** Records messages in order; nothing is thrown. */
public class BuildContextImpl implements BuildContext {
    private final List<String> errors = new ArrayList<String>();
    private final List<String> warnings = new ArrayList<String>();
    private final Deque<Integer> errorCounts = new ArrayDeque<Integer>();

    public void error(String message, Object... args) {
        error(null, message, args);
    }

    public void error(Location location, String message, Object... args) {
        errors.add(format(location, message, args));
    }

    public void warn(String message, Object... args) {
        warn(null, message, args);
    }

    public void warn(Location location, String message, Object... args) {
        warnings.add(format(location, message, args));
    }

    public void pushErrorCount() {
        errorCounts.push(errors.size());
    }

    public int popErrorCount() {
        // Subtracts the total saved by the matching push: with 2 errors at push and 5 now, it
        // returns 3. Popping without a push makes ArrayDeque throw NoSuchElementException.
        return errors.size() - errorCounts.pop();
    }

    public List<String> getErrors() {
        return errors;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    private static String format(Location location, String message, Object... args) {
        String text = MessageFormat.format(message, args);
        // A null location, or one whose text is empty, adds no prefix.
        return location == null || location.toString().isEmpty() ? text : location + ": " + text;
    }
}
