package unnamed;

import com.vj.cats.ui.LauncherActivity;

/**
 * With storage access the launcher checks the storage and goes on; without it, it asks again.
 */
public class LauncherPermissionListener implements Callbacks.Listener {

    public final LauncherActivity activity;

    public LauncherPermissionListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        activity.new StorageCheckTask(activity).execute();
    }

    @Override
    public void onNegative() {
        LauncherActivity.showPermissionDeniedDialogFor(activity);
    }
}
