/*
 * Supplies the base activity with a settings layout, title and pager adapter; relaunch hands this
 * activity and true to restartApp.
 */
package com.vj.bills.ui.preferences;

import unnamed.BaseActivity;
import unnamed.BasePagerAdapter;
import unnamed.R;
import unnamed.SettingsPagerAdapter;

/**
 * The settings screen: general, backup and reminder pages as tabs.
 */
public class Preferences extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.preferences_main;
    }

    @Override
    public int getTitleResId() {
        return R.string.drawer_settings;
    }

    @Override
    public BasePagerAdapter createPagerAdapter() {
        return new SettingsPagerAdapter(this);
    }

    public void relaunch() {
        restartApp(this, true);
    }
}
