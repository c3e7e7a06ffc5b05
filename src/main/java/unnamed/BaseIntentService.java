package unnamed;

import android.app.IntentService;
import android.content.Intent;

/**
 * Background service whose injected members are set when it is created; each intent is handled
 * on the service's worker thread.
 */
public class BaseIntentService extends IntentService {

    public BaseIntentService() {
        super("BaseIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Injection.getInjector(getApplicationContext()).injectMembers(this);
    }

    @Override
    public void onHandleIntent(Intent intent) {
    }
}
