/*
 * Holds the activity, title and option labels, and builds a fresh list dialog on each call to
 * show. Tapping a row passes its index to the listener; Cancel closes the dialog without a
 * callback.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks what becomes of the recurrence a saved bill is unlinked from: 0 keep it, 1 stop it.
 */
public class RecurRemoveDialog {

    public final Activity activity;
    public final OnOptionSelectedListener listener;
    public final String[] options;
    public final String title;

    public RecurRemoveDialog(Activity activity, OnOptionSelectedListener listener, String[] options, String title) {
        this.activity = activity;
        this.listener = listener;
        this.options = options;
        this.title = title;
    }

    public void show() {
        new AlertDialog.Builder(activity).setTitle(title).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index follows the order of the options array, so the array must list keep
                // before stop.
                listener.onOptionSelected(which);
            }
        }).setNegativeButton(android.R.string.cancel, null).show();
    }
}
