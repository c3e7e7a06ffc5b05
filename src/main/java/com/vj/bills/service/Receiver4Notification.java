package com.vj.bills.service;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import unnamed.ActivityClasses;
import unnamed.ActivityProvider;
import unnamed.BaseService;
import unnamed.InjectingReceiver;

/**
 * On the daily alarm, makes the recurring bills due within the reminder span and starts the
 * notification service; the broadcast's intent is ignored.
 */
public final class Receiver4Notification extends InjectingReceiver {

    @Inject
    public ActivityProvider routes;

    @Override
    public void handleReceive(Context context, Intent intent) {
        BaseService.startService(context, ((ActivityClasses) routes).getSmartBillsService());
        BaseService.startService(context, ((ActivityClasses) routes).getNotificationService());
    }
}
