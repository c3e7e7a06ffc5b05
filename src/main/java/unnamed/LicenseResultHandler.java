/*
 * Handles the three licensing callbacks. Each one records the current time in the "buchodu"
 * preferences under one key and removes the other keys. It then posts either HideProgressRunnable
 * or ProgressHideRunnable, the latter with a retry flag, to the handler. showUnlicensedDialog
 * builds the dialog, and every way of leaving it finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.R;

import java.util.Date;

public class LicenseResultHandler implements LicenseCheckerCallback {

    public Activity activity = null;
    /**
     * new Handler() binds to the constructing thread's Looper, so posted runnables run on that
     * thread; a thread without a Looper makes the constructor throw.
     */
    public Handler handler;

    public LicenseResultHandler(Activity activity) {
        this.activity = activity;
        this.handler = new Handler();
    }

    public final Context getAppContext() {
        return this.activity.getApplicationContext();
    }

    @Override
    public void allow(int reason) {
        Context ctx = this.getAppContext();
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences.Editor ed = ctx.getSharedPreferences("buchodu", 0).edit();
        ed.putLong("manchidi", new Date().getTime());
        ed.remove("samasya");
        ed.remove("chedadi");
        // commit writes synchronously, so the stamp is on disk before any UI work is posted.
        ed.commit();

        // When the activity is finishing, the preference update still happens but no dialog
        // runnable is posted.
        if (this.activity.isFinishing()) {
            return;
        }
        final String what = activity.getString(R.string.allow);

        scheduleDialog();
    }

    @Override
    public void applicationError(ERROR errorCode) {

        final Context ctx = this.getAppContext();

        SharedPreferences.Editor ed = ctx.getSharedPreferences("buchodu", 0).edit();

        long currentTimeMillis = new Date().getTime();
        ed.putLong("samasya", currentTimeMillis);
        ed.remove("manchidi");
        boolean retry = false;
        // These four codes stamp "chedadi" and set retry. Any other code removes "chedadi" and
        // goes to scheduleDialog instead.
        if (errorCode == ERROR.IPK || errorCode == ERROR.NON_MUID || errorCode == ERROR.NOT_MM || errorCode == ERROR.IPN) {
            retry = true;
            ed.putLong("chedadi", currentTimeMillis);
        } else {
            ed.remove("chedadi");
            retry = false;
        }
        ed.commit();

        if (activity.isFinishing()) {
            return;
        }

        String what = String.format(activity.getString(R.string.application_error),
                errorCode);

        if (retry) {
            // Only the retry path posts ProgressHideRunnable, with retry set to true.
            handler.post(new ProgressHideRunnable(this, retry));
        } else {
            scheduleDialog();
        }
    }

    public final void scheduleDialog() {
        // Posting defers the runnable to the handler's thread, after the current callback returns.
        handler.post(new HideProgressRunnable(this));
    }

    @Override
    public void dontAllow(int reason) {
        final Context ctx = this.getAppContext();

        SharedPreferences.Editor ed = ctx.getSharedPreferences("buchodu", 0).edit();
        ed.putLong("chedadi", new Date().getTime());
        ed.remove("manchidi");
        ed.remove("samasya");
        ed.commit();
        String what = activity.getString(R.string.dont_allow);

        // Unlike allow and applicationError, scheduleDialog is posted here before the finishing
        // check, so it runs even when the activity is finishing. Only the post below is skipped.
        scheduleDialog();

        if (activity.isFinishing()) {
            return;
        }

        // reason 291 lets the user retry
        boolean retry = false;
        if (reason == 291) {
            retry = true;
        }

        // Both runnables are posted to the same handler, so they run in the order they were
        // posted.
        handler.post(new ProgressHideRunnable(this, retry));
    }

    /**
     * isRetry picks the body text and the positive button label: retry_button when true,
     * buy_button when false.
     */
    public void showUnlicensedDialog(final boolean isRetry) {

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.unlicensed_dialog_title)
                .setMessage(
                        isRetry ? R.string.unlicensed_dialog_retry_body
                                : R.string.unlicensed_dialog_body)
                .setPositiveButton(
                        isRetry ? R.string.retry_button : R.string.buy_button,
                        new DialogInterface.OnClickListener() {
                            // Copies the final parameter into the listener so onClick can read it.
                            public boolean retry = isRetry;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // In retry mode the click opens nothing. Either button dismisses
                                // the dialog, and onDismiss then finishes the activity.
                                if (!retry) {
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SqlClauses.newBuilder("market://details?id=")
                                            .append(activity.getPackageName()).toString()));
                                    activity.startActivity(marketIntent);
                                }
                            }
                        })
                .setNegativeButton(R.string.quit_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        }).create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.finish();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling also dismisses the dialog, so onDismiss calls finish as well.
                activity.finish();
            }
        });
        dialog.show();
    }
}
