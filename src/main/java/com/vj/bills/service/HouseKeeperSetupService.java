package com.vj.bills.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;

import unnamed.ActivityClasses;
import unnamed.ActivityProvider;
import unnamed.AppSettings;
import unnamed.BackupFragment;
import unnamed.BaseService;
import unnamed.R;

/**
 * Sets up the house-keeping: counts its runs and schedules the daily bill reminder alarm, and the
 * daily backup when the backup page has it on, at the time the user chose.
 */
public final class HouseKeeperSetupService extends BaseService {

    @Inject
    public AppSettings settings;
    @Inject
    public ActivityProvider routes;

    @Override
    public void handleIntent(Intent intent) {
        SharedPreferences sp = settings.getPreferences();
        sp.edit().putLong("keeperRunCount", sp.getLong("keeperRunCount", 0L) + 1).apply();
        settings.scheduleNotification(settings.getNotifyHour(), settings.getNotifyMinute(), 2,
                ((ActivityClasses) routes).getReceiver4Notification());
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.prefKeyAutoBackup), false)) {
            settings.scheduleNotification(settings.getNotifyHour(), settings.getNotifyMinute(), BackupFragment.BACKUP_ALARM,
                    ((ActivityClasses) routes).getReceiver4Backup());
        }
    }
}
