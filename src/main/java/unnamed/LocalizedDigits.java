/*
 * Translates calculator expression text between an ASCII form (digits, '.', operators, function
 * names, Infinity) and a display form using the locale's digits, decimal separator and string
 * resources. The constructor fills one token-to-display map, and localize and delocalize apply it
 * in opposite directions.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocalizedDigits {
    /**
     * Keys are ASCII tokens, values their display text; replacements run over the whole string in
     * the map's iteration order.
     */
    public final Map<String, String> replacements = new HashMap<>();

    public LocalizedDigits(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = configuration.locale;

        // With the resource flag false, English symbols are used, so the digits stay 0 to 9 and
        // the separator stays '.'.
        if (!context.getResources().getBoolean(BoolIds.use_localized_digits)) {
            locale = Locale.ENGLISH;
        }

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        final char localizedZero = symbols.getZeroDigit();
        replacements.put(".", String.valueOf(symbols.getDecimalSeparator()));
        // Locale digits are taken as consecutive chars after its zero digit, so digit 7 maps to
        // zero plus 7.
        for (int i = 0; i <= 9; i++) {
            replacements.put(Integer.toString(i), String.valueOf((char) (localizedZero + i)));
        }

        replacements.put("/", context.getString(CalculatorStringIds.op_div));
        replacements.put("*", context.getString(CalculatorStringIds.op_mul));
        replacements.put("-", context.getString(CalculatorStringIds.op_sub));

        replacements.put("cos", context.getString(CalculatorStringIds.fun_cos));
        replacements.put("ln", context.getString(CalculatorStringIds.fun_ln));
        replacements.put("log", context.getString(CalculatorStringIds.fun_log));
        replacements.put("sin", context.getString(CalculatorStringIds.fun_sin));
        replacements.put("tan", context.getString(CalculatorStringIds.fun_tan));
        replacements.put("Infinity", context.getString(CalculatorStringIds.inf));
    }

    /**
     * Each entry replaces every occurrence of its key; with a German locale and the flag on, "1.5"
     * becomes "1,5", since German digits are the ASCII ones.
     */
    public String localize(final String text) {
        String value = text;
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            value = value.replace(entry.getKey(), entry.getValue());
        }
        return value;
    }

    /**
     * Replaces each display value with its key, in the same map order.
     */
    public String delocalize(final String text) {
        String value = text;
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            value = value.replace(entry.getValue(), entry.getKey());
        }
        return value;
    }
}
