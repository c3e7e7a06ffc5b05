/*
 * On click, tells the application it is exiting, records an exit tap through analytics, then has
 * the activity exit, so both notices happen before exitApp runs.
 */
package unnamed;

import android.view.View;

import com.vj.app.contract.Analytics;

public class ExitClickListener implements View.OnClickListener {

    public final BaseActivity activity;

    public ExitClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((AppApplication)activity.getApplicationContext()).onExit();
        ((AnalyticsTracker)activity.analytics).trackEvent(Analytics.Category.App, Analytics.Action.Tap, Analytics.Label.EXIT);
        activity.exitApp();
    }
}
