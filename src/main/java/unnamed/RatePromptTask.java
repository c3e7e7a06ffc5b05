/*
 * Decides whether to offer a Google Drive link prompt or an app rating prompt, and shows the
 * chosen dialog. call raises the stored launch count and returns a PromptType, which onSuccess
 * expects as its argument. onSuccess builds the matching AlertDialog, records the display with
 * analytics and shows it only while the activity is still running. Both prompts depend on a
 * no-thanks flag, a next-popup time stored as UTC millis, and a launch count of at least 12. The
 * Drive prompt is checked first and takes priority over the rating prompt.
 */
package unnamed;

import android.app.AlertDialog;

import com.vj.app.contract.Analytics;
import com.vj.rest.AppPulse;

import javax.inject.Inject;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class RatePromptTask extends BackgroundTask {

    public NavigationActivity context;
    @Inject public AppComponent settings;
    @Inject public Analytics analytics;
    @Inject public AppPulseProvider pulseHolder;
    @Inject public ActivityProvider activityClasses;

    public RatePromptTask(NavigationActivity ctx) {
        super(ctx);
        context = ctx;
    }

    @Override
    public Object call() throws Exception {
        PromptType promptType = PromptType.NONE;
        // The count is raised and saved before any decision, so every call counts, even one that
        // shows nothing. Example: a stored 11 becomes 12 here and meets the threshold on this
        // call.
        final long timesLaunched = ((SettingsStore) settings).getPreferences().getLong("timesLaunched", 0) + 1;
        ((SettingsStore) settings).getPreferences().edit().putLong("timesLaunched", timesLaunched).apply();
        Boolean askGoogleLink ;
        // No Drive prompt is offered once sync is ready or the user has declined it.
        if (((AppSettings) settings).isDriveSyncReady()) {
            askGoogleLink = false;
        } else {
            if (((SettingsStore) settings).getPreferences().getBoolean("noThanksFlagdrive", false))
                askGoogleLink = false;
            else {
                long valueDt = ((SettingsStore) settings).getPreferences().getLong("nextPopupDtdrive", 0);
                // On the first pass with no stored time, the Drive prompt is scheduled 5 hours
                // ahead and skipped this time.
                if (valueDt == 0) {
                    saveNextPopupTime("nextPopupDtdrive", DateTimeUtils.currentDateTime().plusHours(5));
                    askGoogleLink = false;
                } else {
                    // The prompt is due once the stored time is not after now and the app has been
                    // launched at least 12 times.
                    if (!DateTimeUtils.fromMillis(valueDt).isAfter(LocalDateTime.now()) && timesLaunched >= 12) {
                        askGoogleLink = true;
                    } else askGoogleLink = false;
                }
            }
        }
        if (askGoogleLink) {
            promptType = PromptType.GoogleLink;
        } else {
            Boolean askForRating;
            if (((SettingsStore) settings).getPreferences().getBoolean("noThanksFlag", false))
                askForRating = false;
            else {
                long nextDt = ((SettingsStore) settings).getPreferences().getLong("nextPopupDt", 0);
                // As with Drive, the first pass only schedules the rating prompt, here 5 days
                // ahead.
                if (nextDt == 0) {
                    saveNextPopupTime("nextPopupDt", DateTimeUtils.currentDateTime().plusDays(5));
                    askForRating = false;
                } else {
                    if (!DateTimeUtils.fromMillis(nextDt).isAfter(LocalDateTime.now()) && timesLaunched >= 12) {
                        // only ask while the app is not known to be outdated
                        AppPulse serverData = ((AppPulseHolder) pulseHolder).getPulse();
                        askForRating = !(serverData != null && !serverData.isUptoDate());
                    } else askForRating = false;
                }
            }
            if (askForRating) {
                promptType = PromptType.RateApp;
            }
        }
        return promptType;
    }

    @Override
    public void onSuccess(Object o) throws Exception {
        PromptType promptType = (PromptType) o;
        // A null or NONE result shows nothing and leaves the stored times unchanged.
        if (promptType == null || promptType == PromptType.NONE) return;
        AlertDialog.Builder dialog;
        if (promptType == PromptType.RateApp) {
            dialog = new AlertDialog.Builder(context);
            dialog.setTitle(StringRes.rate_app_title);
            dialog.setMessage(StringRes.rate_app_msg);
            dialog.setNegativeButton(StringRes.rate_app_no, new RateNoThanksListener(this));
            dialog.setNeutralButton(StringRes.rate_app_later, new DialogOkListener(this));
            dialog.setPositiveButton(StringRes.rate_app_now, new RateAppClickListener(this));
            dialog.setOnCancelListener(new RateCancelListener(this));
            ((AnalyticsTracker) analytics).track(Analytics.Category.App, Analytics.Action.Display,
                    Analytics.Label.RateApp);
        } else if (promptType == PromptType.GoogleLink) {
            dialog = new AlertDialog.Builder(context);
            dialog.setTitle(StringRes.bkp_google_drive_setting);
            dialog.setMessage(StringRes.google_drive_not_linked);
            dialog.setNegativeButton(StringRes.rate_app_no, new DriveNoThanksListener(this));
            dialog.setNeutralButton(StringRes.rate_app_later, new PromptLaterListener(this));
            dialog.setPositiveButton(StringRes.view_settings, new PromptSettingsListener(this));
            dialog.setOnCancelListener(new CancelDismissListener(this));
            ((AnalyticsTracker) analytics).track(Analytics.Category.App, Analytics.Action.Display,
                    Analytics.Label.GoogleDrive);
        } else return;
        // Nothing is shown if the activity is finishing, and then the rating time is not pushed
        // back either.
        if (context != null && !context.isFinishing()) {
            dialog.create().show();
            // After either dialog is shown, the rating prompt time moves 2 days ahead.
            saveNextPopupTime("nextPopupDt", DateTimeUtils.now().plusDays(2));
        }
    }

    /**
     * Stores the time as UTC epoch millis under the given preference key. call() reads
     * it back with fromMillis.
     */
    public final void saveNextPopupTime(String flag, LocalDateTime nextDt) {
        ((SettingsStore) settings).getPreferences().edit().putLong(flag, nextDt.toDateTime(DateTimeZone.UTC).getMillis()).apply();
    }

    /**
     * Sets the stored count to 6. Because call adds one before comparing with 12, the sixth later
     * call is the first that can prompt.
     */
    public static void resetLaunchCount(RatePromptTask task) {
        ((SettingsStore) task.settings).getPreferences().edit().putLong("timesLaunched", 6).apply();
    }


}
