/*
 * Static string helpers: several names that join parts with no separator, and empty and blank
 * tests that accept null.
 */
package unnamed;

/**
 * String helpers: joining the parts of SQL clauses and blank tests.
 */
public class StringUtils {

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        // A null element is appended as "null", while a null array throws when the loop starts.
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String join(String... parts) {
        return concat(parts);
    }

    public static String buildSelection(String column, String condition) {
        return concat(column, condition);
    }

    public static String format(String first, String second) {
        return concat(first, second);
    }

    public static boolean isEmpty(CharSequence s) {
        // Empty means null or zero length, so a single space is not empty.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        // Blank also covers whitespace-only text through trim, so " \t" is blank.
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean hasText(CharSequence s) {
        return !isBlank(s);
    }
}
