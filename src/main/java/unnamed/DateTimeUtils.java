/*
 * Adds nothing to DateUtils; its static helpers are reachable under this name.
 */
package unnamed;

public class DateTimeUtils extends DateUtils {
}
