/*
 * Service handler that writes a dated automatic backup zip through the shared BackupManager. Its
 * running flag acts as a guard, so a run is skipped while another backup is in progress.
 */
package com.vj.bills.service;

import android.content.Intent;

import javax.inject.Inject;

import unnamed.AppFiles;
import unnamed.BackupManager;
import unnamed.BaseService;
import unnamed.DateUtils;
import unnamed.R;

/**
 * The scheduled backup: writes today's automatic backup, replacing an earlier one of the same day.
 */
public class BackupService extends BaseService {

    @Inject
    public BackupManager backupManager;

    @Override
    public void handleIntent(Intent intent) {
        if (backupManager.isRunning()) {
            return;
        }
        String date = DateUtils.format(DateUtils.now(), DateUtils.compactDateFormat);
        String name = getString(R.string.bkp_name_template, AppFiles.getAppName(this), date) + "_auto.zip";
        try {
            // The flag is set before writing and cleared in finally, so a failed write is logged
            // and still releases the flag for the next run.
            backupManager.running = true;
            backupManager.writeBackup(name);
        } catch (Exception e) {
            android.util.Log.e("BackupService", "Scheduled backup failed", e);
        } finally {
            backupManager.running = false;
        }
    }
}
