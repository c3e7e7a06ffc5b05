// Stands in for Fabric's Kit (io.fabric.sdk.android): a service that Fabric.with registers.
package io.fabric.sdk.android;

import java.util.ArrayList;
import java.util.List;

public abstract class Kit {

    static final List<Kit> KITS = new ArrayList<>();

    public static synchronized <T extends Kit> T find(Class<T> type) {
        for (Kit kit : KITS) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
