/*
 * Adds format, which hands the value and pattern straight to formatDouble.
 */
package unnamed;

public class Numbers extends NumberFormatUtils {

    public static String format(double value, String pattern) {
        return formatDouble(value, pattern);
    }
}
