/*
 * Supplies three settings pages: general, backup and bill reminders, at fixed positions 0, 1 and
 * 2. getPageTitle and getItem switch on the same position constants, so a page's title and
 * fragment always correspond.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public class SettingsPagerAdapter extends BasePagerAdapter {

    private static final int SETTING_P = 0;

    private static final int BACKUP_P = 1;

    private static final int REMIND_P = 2;

    public SettingsPagerAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case SETTING_P:
                return this.activity.getString(StringRes.prefTitleGeneralSetting);
            case BACKUP_P:
                // The backup tab keeps the same fragment either way; only its title changes with
                // the license state.
                if (((LicenseState) ((AppComponent2) this.activity.getComponent())
                        .license)
                        .isFullVersion()) {
                    return this.activity.getString(StringRes.bkp_title);
                }
                return this.activity.getString(StringRes.prefTitleDataSettingTrial);
            case REMIND_P:
                return this.activity.getString(StringRes.prefTitleBillSettings);
        }
        // Positions outside 0 to 2 fall back to the general page, here and in getItem.
        return this.activity.getString(StringRes.prefTitleGeneralSetting);
    }

    @Override
    public int getCount() {
        // Must match the three position constants.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case SETTING_P:
                return new GeneralSettingsFragment();
            case BACKUP_P:
                return new BackupSettingsFragment();
            case REMIND_P:
                return new BillReminderPrefsFragment();
        }
        return new GeneralSettingsFragment();

    }

    @Override
    public int getItemPosition() {
        // Calls the base method but discards its result and always returns 0.
        super.getItemPosition();
        return 0;
    }
}
