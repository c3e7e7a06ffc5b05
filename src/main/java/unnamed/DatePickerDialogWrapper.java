/*
 * Wraps the platform date picker so callers pass and receive months as 1 to 12. One Listener gets
 * both a picked date and a cancel.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * The platform date picker with months counted from 1, as joda counts them, and a cancel call.
 */
public class DatePickerDialogWrapper extends DatePickerDialog {

    public interface Listener {
        void onCancel();

        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public DatePickerDialogWrapper(Context context, final Listener listener, int year, int monthOfYear, int dayOfMonth) {
        // The platform counts months from 0, so the month passed in is lowered by one: 3 (March)
        // opens the picker on month 2.
        super(context, new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The reverse step: a picked month of 0 (January) reaches the listener as 1.
                listener.onDateSet(view, year, month + 1, dayOfMonth);
            }
        }, year, monthOfYear - 1, dayOfMonth);
        // A cancelled dialog reaches the listener's onCancel; a chosen date goes only to
        // onDateSet.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
    }
}
