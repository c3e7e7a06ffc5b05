/*
 * Static helpers that start a StringBuilder from fixed text, or append a number or string to text
 * by plain concatenation. The value appears exactly as Java prints it, e.g. clause("bInstId=", 3L)
 * gives "bInstId=3". Several names lead to the same few operations.
 */
package unnamed;

import android.util.Log;

/**
 * Builds the pieces of SQL clauses: a fixed text followed by a number or an id list.
 */
public class SqlClauses {

    /**
     * Returns a mutable builder so callers can keep appending; the other builder-returning names
     * all delegate here.
     */
    public static StringBuilder clause(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder clauseStart(String start) {
        return clause(start);
    }

    public static StringBuilder assign(String start) {
        return clause(start);
    }

    public static StringBuilder builder(String start) {
        return clause(start);
    }

    public static StringBuilder builderOf(String start) {
        return clause(start);
    }

    public static StringBuilder newBuilder(String start) {
        return clause(start);
    }

    /**
     * The long overloads use Java's decimal rendering, so clause("x>", -2L) gives "x>-2".
     */
    public static String clause(String start, long value) {
        return start + value;
    }

    public static String concat(String start, long value) {
        return start + value;
    }

    public static String equalTo(String start, long value) {
        return start + value;
    }

    public static String compare(String start, long value) {
        return start + value;
    }

    public static String condition(String start, String value) {
        return start + value;
    }

    public static String condition(String start, int value) {
        return start + value;
    }

    /**
     * Joins the parts with no separator by way of StringUtils.concat.
     */
    public static String concat(String... parts) {
        return StringUtils.concat(parts);
    }

    /**
     * Puts exactly one space between the two parts: ("$", "5.00") gives "$ 5.00".
     */
    public static String formatWithCurrency(String currency, String amount) {
        return currency + " " + amount;
    }

    /**
     * Logs at error level under the tag "Bills", with the builder's text and the exception's stack
     * trace.
     */
    public static void logError(Exception e, StringBuilder message) {
        Log.e("Bills", message.toString(), e);
    }
}
