/*
 * Settings screen that places a BackupFragment in the setting_content container of the
 * settings_backup layout and titles the toolbar for backup settings.
 */
package com.vj.bills.ui.preferences;

import android.os.Bundle;

import unnamed.BackupFragment;
import unnamed.BaseActivity;
import unnamed.R;

public final class PreferencesBackup extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace removes any fragment already in the container, so only one BackupFragment is
        // shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.setting_content, new BackupFragment()).commit();
        updateTitle();
    }

    @Override
    public final void updateTitle() {
        getToolbar().setTitle(R.string.prefTitleBackupSettings);
    }

    @Override
    public final int getTitleResId() {
        return R.string.drawer_settings;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.settings_backup;
    }
}
