package unnamed;

import android.content.Context;

import roboguice.RoboGuice;

/**
 * The work done at each start before the first screen: opens (creates or upgrades) the database,
 * makes sure an instance is selected and schedules the daily bill notification. Runs on the
 * caller's thread and reports to the callback when done; a failure is thrown to the caller.
 */
public class StartupTask {

    public final Context context;
    public final Callback callback;

    public StartupTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void execute() {
        AppComponent2 component = (AppComponent2) RoboGuice.getInjector(context).getInstance(ActivityComponent.class);
        component.getDbHelper().getWritableDatabase();
        AppSettings settings = component.prefs;
        settings.getSelectedInstanceId();
        if (settings.isNotifyEnabled()) {
            settings.scheduleNotification(settings.getNotifyHour(), settings.getNotifyMinute(), 2,
                    ((ActivityClasses) settings.appConfig).getReceiver4Notification());
        }
        callback.onComplete();
    }
}
