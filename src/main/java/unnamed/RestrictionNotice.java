/*
 * Shows a confirm dialog saying the feature is locked, and passes a listener that starts the
 * subscription activity named by the injected ActivityProvider.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import roboguice.RoboGuice;

/**
 * Tells the user the action needs the full version and offers the upgrade screen.
 */
public final class RestrictionNotice {

    public static void show(final Activity activity) {
        AppUtils.showConfirmDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The provider is looked up through RoboGuice when the click happens, not when the
                // dialog is built.
                ActivityProvider routes = RoboGuice.getInjector(activity).getInstance(ActivityProvider.class);
                activity.startActivity(new Intent(activity, routes.getFeaturesSubscriptionActivity()));
            }
        }, null, activity.getString(R.string.feature_locked), activity.getString(R.string.feature_subscription_title));
    }
}
