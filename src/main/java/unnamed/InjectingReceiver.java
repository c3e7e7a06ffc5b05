/*
 * Broadcast receiver base that injects its members through the context's injector on each
 * broadcast, before handing the broadcast to handleReceive; subclasses override handleReceive, and
 * the base version throws.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InjectingReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Injection.getInjector(context).injectMembers(this);
        handleReceive(context, intent);
    }

    public void handleReceive(Context context, Intent intent) {
        // subclasses provide the handling
        throw null;
    }
}
