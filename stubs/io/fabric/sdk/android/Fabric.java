// Stands in for Fabric (io.fabric.sdk.android), the service registry of Crashlytics: with() keeps
// the given kits for the process, the latest of a type replacing the earlier one.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Iterator;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        synchronized (Kit.class) {
            for (Kit kit : kits) {
                for (Iterator<Kit> it = Kit.KITS.iterator(); it.hasNext(); ) {
                    if (it.next().getClass() == kit.getClass()) {
                        it.remove();
                    }
                }
                Kit.KITS.add(kit);
            }
        }
        return new Fabric();
    }
}
