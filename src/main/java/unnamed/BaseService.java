/*
 * Intent service whose onHandleIntent runs the inherited handling first and then handleIntent, an
 * empty hook that subclasses override.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Injected background service that hands every intent to handleIntent.
 */
public class BaseService extends BaseIntentService {

    /**
     * Starting goes through ServiceLauncher, with serviceClass naming the service to run.
     */
    public static void startService(Context context, Class<?> serviceClass) {
        ServiceLauncher.start(context, serviceClass);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
    }
}
