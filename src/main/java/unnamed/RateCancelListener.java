package unnamed;

import android.content.DialogInterface;

/**
 * A cancelled rate prompt comes back after six more launches.
 */
public class RateCancelListener implements DialogInterface.OnCancelListener {
    public final RatePromptTask task;

    public RateCancelListener(RatePromptTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RatePromptTask.resetLaunchCount(task);
    }
}
