/*
 * Starts the given service class with an explicit intent built from the context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class ServiceLauncher {

    public static void start(Context context, Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }
}
