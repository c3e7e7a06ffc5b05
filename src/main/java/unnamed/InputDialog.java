/*
 * Shows a modal dialog with a title, a message and one text field, and reports the outcome through
 * a Callback. The constructor stores the texts and the initial value. Each call to show builds a
 * new dialog: buildContent creates the field and fills it with the last known text, then the OK
 * and Cancel buttons report the entered text or the cancel back to the callback.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputDialog {

    public BaseActivity context;
    public String negativeLabel;
    public EditText input;
    public String positiveLabel;
    public Callback callback;
    public int titleRes;
    public int messageRes;
    /**
     * Starts as the initial text and is overwritten on each confirm, so a later show pre-fills the
     * last confirmed value.
     */
    public String text;

    public InputDialog(BaseActivity context, int titleRes, int messageRes, String
            initialText, Callback callback) {
        this.context = context;
        this.positiveLabel = context.getString(StringRes.ok);
        this.negativeLabel = context.getString(StringRes.cancel);
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.text = initialText;
        this.callback = callback;
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                this.context);
        dialog.setTitle(this.context.getString(this.titleRes));
        LinearLayout content = new LinearLayout(this.context);
        content.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout
                .LayoutParams.FILL_PARENT));
        content.setOrientation(LinearLayout.VERTICAL);
        // Must run before the buttons are wired, because the OK handler reads the input field
        // created here.
        buildContent(content, dialog);
        dialog.setPositiveButton(this.positiveLabel, new DialogInterface
                .OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Reads the field when OK is pressed; the text can be empty but is never null.
                text = input.getText().toString();
                if (callback != null) {
                    callback.onConfirm(text);
                }
                dialog.dismiss();
            }
        });
        // Only this button calls onCancel; no cancel listener is set, so dismissing the dialog any
        // other way does not reach the callback.
        dialog.setNegativeButton(this.negativeLabel, new DialogInterface
                .OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                if (callback != null) {
                    callback.onCancel();
                }
                dialog.cancel();
            }
        });
        AlertDialog ad = dialog.create();
        // Replaces the view set on the builder in buildContent with the layout holding both
        // message and input.
        ad.setView(content);
        ad.show();
    }

    public void buildContent(LinearLayout content, AlertDialog.Builder dialog) {
        TextView message = new TextView(this.context, null, StyleRes.textView_Large);
        message.setText(this.context.getString(this.messageRes));
        this.input = new EditText(this.context);
        // Selecting all on focus lets typing replace the pre-filled text at once.
        this.input.setSelectAllOnFocus(true);
        this.input.setFocusable(true);
        dialog.setView(this.input);
        // A null initial text leaves the field empty.
        if (text != null) {
            this.input.setText(text);
        }
        content.addView(message);
        content.addView(input);
    }

    public interface Callback {
        void onCancel();

        void onConfirm(String text);
    }
}
