/*
 * Starts the backup service whenever this receiver gets a broadcast; the service class comes from
 * the injected provider, and the intent's contents are never read.
 */
package com.vj.bills.service;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import unnamed.ActivityClasses;
import unnamed.ActivityProvider;
import unnamed.BaseService;
import unnamed.InjectingReceiver;

public final class Receiver4Backup extends InjectingReceiver {

    @Inject
    public ActivityProvider routes;

    @Override
    public void handleReceive(Context context, Intent intent) {
        BaseService.startService(context, ((ActivityClasses) routes).getBackupService());
    }
}
