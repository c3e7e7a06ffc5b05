// Stands in for Crashlytics (com.crashlytics.android), a crash-reporting service that no registry
// here serves: reported exceptions are written to the Android log instead of being sent.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public final CrashlyticsCore core;

    public Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void logException(Throwable throwable) {
        Crashlytics kit = Kit.find(Crashlytics.class);
        if (kit == null || !kit.core.disabled) {
            Log.e("Crashlytics", "logged exception", throwable);
        }
    }

    public static class Builder {

        public CrashlyticsCore core = new CrashlyticsCore.Builder().build();

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
