/*
 * Runnable that hides the activity's indeterminate progress indicator, then shows the unlicensed
 * dialog with the flag given at construction.
 */
package unnamed;

public class ProgressHideRunnable implements Runnable {
	public final LicenseResultHandler activity;
	public final boolean visible;

	public ProgressHideRunnable(LicenseResultHandler activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void run() {
		activity.activity.setProgressBarIndeterminateVisibility(false);
		activity.showUnlicensedDialog(visible);
	}
}
