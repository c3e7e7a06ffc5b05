/*
 * Dialog cancel listener that resets the rate prompt's launch count through RatePromptTask and
 * then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

public class CancelDismissListener implements DialogInterface.OnCancelListener {
    public final RatePromptTask controller;

    public CancelDismissListener(RatePromptTask controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RatePromptTask.resetLaunchCount(controller);
        dialog.dismiss();
    }
}
