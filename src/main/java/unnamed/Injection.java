/*
 * Static access to the RoboGuice injector of a given context.
 */
package unnamed;

import android.content.Context;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;

public final class Injection {

    public static RoboInjector getInjector(Context context) {
        return RoboGuice.getInjector(context);
    }
}
