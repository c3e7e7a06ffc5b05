package unnamed;

import android.content.DialogInterface;

/**
 * "No, thanks" on the rate prompt: it is not asked again.
 */
public class RateNoThanksListener implements DialogInterface.OnClickListener {
    public final RatePromptTask task;

    public RateNoThanksListener(RatePromptTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((SettingsStore) task.settings).getPreferences().edit().putBoolean("noThanksFlag", true).apply();
    }
}
