/*
 * A dialog listener that sets the preference "noThanksFlagdrive" to true in the RatePromptTask's
 * settings; the dialog and option arguments are not read.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public class DriveNoThanksListener implements DialogInterface.OnClickListener {
    public final RatePromptTask ratePromptTask;

    public DriveNoThanksListener(RatePromptTask ratePromptTask) {
        this.ratePromptTask = ratePromptTask;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int option) {
        final SharedPreferences.Editor editor =
                ((SettingsStore) ratePromptTask.settings).getPreferences().edit();
        // apply stores the value without waiting for the write to reach disk.
        editor.putBoolean("noThanksFlagdrive", true);
        editor.apply();
    }
}
