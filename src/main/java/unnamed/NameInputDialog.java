/*
 * Builds an alert dialog in the constructor, holding a single-line text field filled with a
 * suggestion, and show displays it. On OK the callback gets the typed text with surrounding
 * whitespace trimmed; Cancel closes the dialog without calling back.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for a name, starting from a suggestion.
 */
public class NameInputDialog {

    public interface Callback {
        void onNameEntered(String name);
    }

    public final AlertDialog dialog;
    public final EditText input;

    public NameInputDialog(Context context, int titleId, int labelId, String suggestion, final Callback callback) {
        input = new EditText(context);
        input.setHint(labelId);
        input.setText(suggestion);
        input.setSingleLine(true);
        dialog = new AlertDialog.Builder(context).setTitle(titleId).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The text is read when OK is pressed, so any edit counts; an all-blank
                        // entry arrives as an empty string.
                        callback.onNameEntered(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    public void show() {
        dialog.show();
    }
}
