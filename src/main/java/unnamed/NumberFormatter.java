/*
 * Subclass of NumberFormatUtils with no members of its own.
 */
package unnamed;

public class NumberFormatter extends NumberFormatUtils {
}
