/*
 * Positive-button handler of the rate prompt. It logs a RateApp open event, opens the address held
 * in the play_store_url string, and moves the next prompt time ten days ahead.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.vj.app.contract.Analytics;

import org.joda.time.LocalDateTime;

public class RateAppClickListener implements DialogInterface.OnClickListener {

    public final RatePromptTask owner;

    public RateAppClickListener(RatePromptTask ratePromptTask) {
        owner = ratePromptTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((AnalyticsTracker) owner.analytics).trackEvent(Analytics.Category.App, Analytics.Action.Open,
                Analytics.Label.RateApp);
        String url = owner.context.getString(StringRes.play_store_url);
        // A VIEW intent started from the task's context, so whichever app handles that address
        // opens it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        owner.context.startActivity(browserIntent);

        //don't prompt for 10 days from now!
        LocalDateTime nearFuture = DateUtils.now().plusDays(10);
        // The time is saved through the owning RatePromptTask under the "nextPopupDt" key.
        owner.saveNextPopupTime("nextPopupDt", nearFuture);
    }
}
