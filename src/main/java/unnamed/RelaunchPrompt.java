/*
 * Runs a restart prompt for the settings screen. It shows a confirm dialog whose restart button
 * relaunches the host fragment's activity and whose cancel button only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

public class RelaunchPrompt implements Runnable {

    public final GeneralSettingsFragment host;

    public RelaunchPrompt(GeneralSettingsFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { //empty
            }
        };
        DialogInterface.OnClickListener onFinish = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The host activity is looked up when the button is clicked, not when the prompt
                // is built.
                GeneralSettingsFragment.getHostActivity(host).relaunch();
            }
        };
        // The message and both button labels come from the fragment's string resources, with
        // restart as the confirming choice.
        AppUtils.showConfirmDialog(GeneralSettingsFragment.getHostActivity(host), host.getString(StringRes.app_needs_relaunch),
                onFinish, dismissListener, host.getString(StringRes.restart), host.getString(StringRes.cancel), true);
    }
}
