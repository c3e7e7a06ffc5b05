/*
 * Widget provider whose static helper makes a view inside a widget's RemoteViews open an activity
 * when tapped, by way of a PendingIntent.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Home-screen widget provider.
 */
public class BaseWidget extends AppWidgetProvider {

    /**
     * A tap on the view opens the given screen.
     */
    public static void setClickIntent(Context context, Class<?> screen, int requestCode, RemoteViews views,
            int viewId) {
        // FLAG_UPDATE_CURRENT with the same requestCode and screen reuses the existing
        // PendingIntent and updates it, so distinct requestCodes are needed to keep separate ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, new Intent(context, screen),
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(viewId, pendingIntent);
    }
}
