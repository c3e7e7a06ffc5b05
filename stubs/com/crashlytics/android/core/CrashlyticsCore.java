// Stands in for Crashlytics' core settings (com.crashlytics.android.core): only the switch that
// turns reporting off.
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public final boolean disabled;

    public CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {

        public boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
