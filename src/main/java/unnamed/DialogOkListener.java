/*
 * Resets the rate prompt's launch count when the dialog button is clicked, whichever button it is.
 */
package unnamed;

import android.content.DialogInterface;

public class DialogOkListener implements DialogInterface.OnClickListener {
    public final RatePromptTask host;

    public DialogOkListener(RatePromptTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        RatePromptTask.resetLaunchCount(host);
    }
}
