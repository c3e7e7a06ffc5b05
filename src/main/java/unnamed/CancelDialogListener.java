/*
 * Responds to a dialog's cancel event by calling cancel on that same dialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.cancel();
    }
}
