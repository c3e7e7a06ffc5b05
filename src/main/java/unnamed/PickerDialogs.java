/*
 * Static helpers that show single-choice dialogs and pass the choice to a listener. The currency
 * picker is backed directly by a currency cursor whose column 0 holds the id; the language picker
 * passes only the index of the tapped row.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

/**
 * Pick-one dialogs of the settings: the default currency and the language.
 */
public final class PickerDialogs {

    public static void showCurrencyPicker(BaseActivity activity, Long currencyId, final OnCurrencyPickedListener listener) {
        final Cursor cursor = ((AppComponent2) activity.getComponent()).getCurrencyDao().queryCursor();
        int checked = -1;
        // Scans the whole cursor for the row of the current currency; checked stays -1, so no row
        // is marked, when currencyId is null or not found.
        while (cursor.moveToNext()) {
            if (currencyId != null && cursor.getLong(0) == currencyId) {
                checked = cursor.getPosition();
            }
        }
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(cursor, checked, "currSpinnerItem", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cursor is moved to the tapped row before its id is read, because the
                        // scan and the list left it somewhere else.
                        cursor.moveToPosition(which);
                        listener.onCurrencyPicked(cursor.getLong(0));
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The cursor stays open while the dialog shows it and is closed on any
                        // dismiss, whether by a pick or otherwise.
                        cursor.close();
                    }
                })
                .show();
    }

    public static void showLanguagePicker(Activity activity, String[] labels, final OnLanguagePickedListener listener) {
        new AlertDialog.Builder(activity)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLanguagePicked(which);
                    }
                })
                .show();
    }
}
