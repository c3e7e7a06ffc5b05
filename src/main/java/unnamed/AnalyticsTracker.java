/*
 * Every event variant ends in Log.i under the tag Analytics as category/action/label, and every
 * error variant ends in Log.e with the message and throwable. The overloads only forward, so
 * output is the same whichever one is called.
 */
package unnamed;

import android.util.Log;

import com.vj.app.contract.Analytics;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Writes usage events and errors to the log.
 */
@Singleton
public class AnalyticsTracker implements Analytics {

    public static final String TAG = "Analytics";

    @Inject
    public AppComponent prefsStore;

    @Override
    public void track(Category category, Action action, Label label) {
        Log.i(TAG, category + "/" + action + "/" + label);
    }

    public void trackEvent(Category category, Action action, Label label) {
        track(category, action, label);
    }

    /**
     * The long overload appends =value, so a value of 3 ends the log line with =3.
     */
    public void track(Category category, Action action, Label label, long value) {
        logEvent(category, action, label, value);
    }

    public void logEvent(Category category, Action action, Label label, long value) {
        Log.i(TAG, category + "/" + action + "/" + label + "=" + value);
    }

    @Override
    public void logError(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public void trackError(String message, Throwable e) {
        logError(message, e);
    }

    public void track(String message, Throwable e) {
        logError(message, e);
    }
}
