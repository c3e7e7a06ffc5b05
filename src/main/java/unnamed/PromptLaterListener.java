package unnamed;

import android.content.DialogInterface;

/**
 * "Later" on the Drive prompt: asked again after six more launches, five days on at the earliest.
 */
public class PromptLaterListener implements DialogInterface.OnClickListener {
    public final RatePromptTask task;

    public PromptLaterListener(RatePromptTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RatePromptTask.resetLaunchCount(task);
        task.saveNextPopupTime("nextPopupDtdrive", DateUtils.now().plusDays(5));
    }
}
