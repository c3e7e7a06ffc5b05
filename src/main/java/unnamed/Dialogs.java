/*
 * Static helpers for alert dialogs. confirm and showChoice pass through to AppUtils, while
 * confirmWithTitle and showOptions build their own AlertDialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Confirmation, choice and option dialogs.
 */
public final class Dialogs {

    public static void confirm(Context context, DialogInterface.OnClickListener onYes, String message) {
        AppUtils.showConfirmDialog(context, onYes, message);
    }

    /**
     * The negative button has no listener, so it only closes the dialog; onYes runs only for the
     * positive button.
     */
    public static void confirmWithTitle(Context context, DialogInterface.OnClickListener onYes, String message,
                                        String positive, String negative, String title) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, onYes).setNegativeButton(negative, null).show();
    }

    /**
     * The argument order differs from AppUtils.showDialog: the positive listener goes before the
     * negative one there, and the trailing false is passed as given.
     */
    public static void showChoice(Context context, String message, DialogInterface.OnClickListener onNegative,
                                  DialogInterface.OnClickListener onPositive, String negative, String positive) {
        AppUtils.showDialog(context, message, onPositive, onNegative, negative, positive, false);
    }

    /**
     * The listener gets the index of the tapped entry in options; tapping an entry also closes the
     * list.
     */
    public static void showOptions(Context context, String[] options, final OptionListener listener) {
        new AlertDialog.Builder(context).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onOptionSelected(which);
            }
        }).show();
    }
}
