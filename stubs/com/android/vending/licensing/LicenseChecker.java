// Stands in for the Play licensing library's (LVL) LicenseChecker and the licence server behind
// it. This server refuses every app: checkAccess always answers NOT_LICENSED through the callback,
// on the main thread, after the check call has returned.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

    public final Policy policy;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        this.policy = policy;
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                policy.processServerResponse(Policy.NOT_LICENSED);
                callback.dontAllow(Policy.NOT_LICENSED);
            }
        });
    }
}
