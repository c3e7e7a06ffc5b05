/*
 * Dialog button handler that starts the preferences activity, found through the task's activity
 * classes, from the task's context.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "Settings" on the Drive prompt opens the settings screen.
 */
public class PromptSettingsListener implements DialogInterface.OnClickListener {
    public final RatePromptTask task;

    public PromptSettingsListener(RatePromptTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No launch count or next prompt time is saved here.
        task.context.startActivity(new Intent(task.context, task.activityClasses.getPreferencesActivity()));
    }
}
