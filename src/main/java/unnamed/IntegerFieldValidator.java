/*
 * Validates a text field that must hold a whole number of zero or more; the warning text passed to
 * the base class is warn_invalid_no.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

public class IntegerFieldValidator extends IntegerValidatorBase {

    public IntegerFieldValidator(final TextView textView, final Context context) {
        super(textView, context, R.string.warn_invalid_no);
    }

    @Override
    public boolean isValid(final Number value) {
        final int integerValue = (int) value;
        // if negative, min boundary error
        return integerValue >= 0;
    }

    @Override
    public Number parse(final String text) {
        // Text that is not an integer, such as "1.5" or "", throws NumberFormatException. The
        // result is an Integer, which isValid casts back to int.
        return Integer.parseInt(text);
    }
}
