/*
 * Preference screen for bill notifications: an on/off checkbox, a time entry and a days list.
 * Picking a time in NotifyTimeDialog writes the hour and minute into Settings and redraws the time
 * title. The checkbox controls whether the time and days entries are enabled. bindPreferences
 * assigns the preference fields that the listeners and refreshSummaries read, so it must run
 * before either of them.
 */
package com.vj.bills.ui.preferences;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import javax.inject.Inject;

import unnamed.BasePreferenceFragment;
import unnamed.Formats;
import unnamed.NotifyTimeDialog;
import unnamed.R;
import unnamed.Settings;

public class PreferencesFragmentBills extends BasePreferenceFragment implements Preference.OnPreferenceClickListener {

    @Inject
    private Settings notifySettings;

    private ListPreference notifyDaysPref;
    private Preference notifyTimePref;
    private CheckBoxPreference notifyPref;

    /**
     * Saves the hour and minute from the dialog, then refreshes the title so it shows the new time
     * at once.
     */
    NotifyTimeDialog.OnTimeChangedListener timeChangeListener = new NotifyTimeDialog.OnTimeChangedListener() {

        @Override
        public final void onTimeChanged(int hour, int minute) {
            notifySettings.setNotifyTime(hour, minute);
            refreshSummaries();
        }
    };

    @Override
    protected final int getPreferencesResId() {
        return R.xml.preferences_bills;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only the time entry opens the dialog, and the dialog starts at the saved hour and
        // minute. Returning false leaves the click to the preference's default handling.
        if (notifyTimePref == preference) {
            int currentHour = notifySettings.getNotifyHour(), currentMinute = notifySettings.getNotifyMinute();
            NotifyTimeDialog timeDialog = new NotifyTimeDialog(getActivity(), timeChangeListener, currentHour, currentMinute);
            timeDialog.show();
        }
        return false;
    }

    @Override
    protected final void refreshSummaries() {
        int notifyHour = notifySettings.getNotifyHour();
        int notifyMinute = notifySettings.getNotifyMinute();
        // Hour and minute are formatted separately and then inserted into the prefTitleNotifyTime
        // string.
        String time = getString(R.string.prefTitleNotifyTime, Formats.formatTime(notifyHour), Formats.formatTime(notifyMinute));
        notifyTimePref.setTitle(time);
        // The time and days entries stay disabled while notifications are off.
        boolean enabled = notifySettings.isNotifyEnabled();
        notifyTimePref.setEnabled(enabled);
        notifyDaysPref.setEnabled(enabled);
    }

    @Override
    protected final void bindPreferences() {
        notifyPref = (CheckBoxPreference) findPreference(getString(R.string.prefKeyNotify));
        notifyPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public final boolean onPreferenceChange(Preference preference, Object newValue) {
                // The value is parsed from its text, so anything other than "true" (case ignored)
                // disables both dependent entries. Returning true lets the checkbox store the
                // change.
                boolean boolValue = Boolean.parseBoolean(newValue.toString());
                notifyTimePref.setEnabled(boolValue);
                notifyDaysPref.setEnabled(boolValue);
                return true;
            }
        });

        notifyTimePref = findPreference(getString(R.string.prefKeyNotifyTime));
        notifyTimePref.setOnPreferenceClickListener(this);

        notifyDaysPref = (ListPreference) findPreference(getString(R.string.prefKeyNotifyDays));
    }
}
