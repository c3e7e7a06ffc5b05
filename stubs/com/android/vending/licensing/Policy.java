// Stands in for the Play licensing library's (LVL) Policy: keeps the licence server's last answer.
package com.android.vending.licensing;

public interface Policy {

    int NOT_LICENSED = 0x0231;

    void processServerResponse(int response);
}
