/*
 * Static helpers that format and parse numbers, plus a few sign and random helpers. Pattern-based
 * formatting shares one locale and a map that caches a DecimalFormat per pattern string. setLocale
 * replaces the locale and clears that map, so formats built afterwards use the new locale.
 */
package unnamed;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class NumberFormatUtils {

    public static Map<String, DecimalFormat> formatCache = new HashMap<String, DecimalFormat>();
    public static Locale locale = new Locale("en", "US");


    /**
     * Both bounds are inclusive: min 1 and max 6 give nextInt(6) + 1, so the result is 1 to 6. A
     * new Random is made on each call.
     */
    public static int randomInt(int min, int max) {


        Random rand = new Random();


        return rand.nextInt((max - min) + 1) + min;
    }

    public static void setLocale(String localeString) {
        try {
            // Only a language is given, so "de" yields a locale with no country. The cache is
            // cleared so that formats built under the old locale are not reused.
            locale = new Locale(localeString);
            formatCache.clear();
        } catch (Exception ex) {
            Log.e("NumUtils", "Error: " + ex.getMessage(), ex);
        }
    }

    public static double negativeAbsValue(double source) {
        return -Math.abs(source);
    }

    public static double absValue(double source) {
        return Math.abs(source);
    }

    public static NumberFormat defaultFormat;

    /**
     * Built once from the default locale, not from the locale field. It always prints exactly two
     * integer digits: 5 gives "05", and 123 is cut down to "23".
     */
    public static String formatLong(long value) {

        if (defaultFormat == null) {

            defaultFormat = NumberFormat.getInstance();

            defaultFormat.setMinimumIntegerDigits(2);
            defaultFormat.setMaximumIntegerDigits(2);

        }

        return defaultFormat.format(value);
    }


    public static String format(double value, String format) {
        return formatDouble(value, format);
    }

    public static String formatDouble(double value, String format) {
        DecimalFormat df = getFormat(format);
        return df.format(value);
    }

    /**
     * Keyed by the exact pattern string. The cached instance is shared, so every caller using the
     * same pattern gets the same DecimalFormat object.
     */
    public static DecimalFormat getFormat(String format) {
        DecimalFormat df = formatCache.get(format);
        if (df == null) {
            df = (DecimalFormat) DecimalFormat.getNumberInstance(locale);
            df.applyPattern(format);
            formatCache.put(format, df);
        }
        return df;
    }

    /**
     * Any failure returns 0.0, so a bad string cannot be told apart from "0". NumberFormat.parse
     * reads a leading number, so "12abc" gives 12.
     */
    public static double parseDouble(String value, String format) {

        double res = 0.0;
        try {
            NumberFormat fmt = getFormat(format);
            Number number = fmt.parse(value);
            res = number.doubleValue();
        } catch (Exception ignored) {
        }
        return res;
    }


    /**
     * Pads to four digits up to 9999: 42 gives "0042"; 12345 is returned unchanged as "12345".
     */
    public static String formatFourDigits(int ID) {

        if (ID <= 9999) {

            return String.format("%04d", ID);

        } else {
            return String.valueOf(ID);

        }

    }



    public static boolean isNegative(double value) {
        return value < 0d;
    }

    public static double toNegative(double value) {

        // Positive values are negated, while zero and negative values are returned as they are: 5
        // gives -5, and -3 stays -3.
        return value > 0 ? 0 - value : value;

    }
}
