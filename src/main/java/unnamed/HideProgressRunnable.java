/*
 * Hides the indeterminate progress indicator on the activity held by the given license result
 * handler when run.
 */
package unnamed;

public class HideProgressRunnable implements Runnable
{
    public final LicenseResultHandler licenseHandler;

    public HideProgressRunnable(LicenseResultHandler licenseResultHandler)
    {
        this.licenseHandler = licenseResultHandler;
    }

    @Override
    public void run()
    {
        licenseHandler.activity.setProgressBarIndeterminateVisibility(false);
    }
}
