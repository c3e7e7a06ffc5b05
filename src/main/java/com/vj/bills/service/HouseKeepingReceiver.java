package com.vj.bills.service;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import unnamed.ActivityClasses;
import unnamed.ActivityProvider;
import unnamed.BaseService;
import unnamed.InjectingReceiver;

/**
 * After the device starts, the alarms are gone: the house-keeping is set up again.
 */
public final class HouseKeepingReceiver extends InjectingReceiver {

    @Inject
    public ActivityProvider routes;

    @Override
    public void handleReceive(Context context, Intent intent) {
        BaseService.startService(context, ((ActivityClasses) routes).getHouseKeeperSetupService());
    }
}
