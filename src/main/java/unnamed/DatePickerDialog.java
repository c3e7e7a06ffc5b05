/*
 * Sets the given title on the months-from-1 date picker of DatePickerDialogWrapper. Its Listener
 * only renames the wrapper's listener type.
 */
package unnamed;

import android.content.Context;

/**
 * The date picker with a title.
 */
public class DatePickerDialog extends DatePickerDialogWrapper {

    public interface Listener extends DatePickerDialogWrapper.Listener {
    }

    public DatePickerDialog(Context context, String title, Listener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
        setTitle(title);
    }
}
