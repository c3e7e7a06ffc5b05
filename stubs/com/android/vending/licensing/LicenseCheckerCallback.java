// Stands in for the Play licensing library's (LVL) LicenseCheckerCallback: how a licence check
// reports its answer.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(ERROR errorCode);

    enum ERROR {
        IPN, NON_MUID, NOT_MM, IPK
    }
}
