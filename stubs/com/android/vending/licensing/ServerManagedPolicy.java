// Stands in for the Play licensing library's (LVL) ServerManagedPolicy: keeps the licence server's
// last answer for this app.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    public int lastResponse;

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }

    @Override
    public void processServerResponse(int response) {
        lastResponse = response;
    }
}
