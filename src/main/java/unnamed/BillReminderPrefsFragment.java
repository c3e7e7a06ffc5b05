/*
 * Reminder settings screen. initViews binds three preferences, and loadData fills the time title
 * and the enabled state from AppSettings. The time and days preferences stay enabled only while
 * the notify checkbox is on. Clicking the time preference opens a picker preset to the stored
 * time, and its listener saves the hour and minute and rewrites the title. initViews must run
 * before loadData and before any click, since both use the fields it sets.
 */
package unnamed;

import android.widget.TimePicker;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import javax.inject.Inject;

public class BillReminderPrefsFragment extends BaseFragment2 implements Preference.OnPreferenceClickListener {

    @Inject public AppComponent settings;

    public CheckBoxPreference notifyPref;
    public Preference notifyTimePref;
    public ListPreference notifyDaysPref;

    // Stores the picked reminder time and refreshes the time preference.
    public TimePickerPopup.TimeSetListener timeSetListener = new TimePickerPopup.TimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            ((AppSettings) settings).setNotifyHour(hourOfDay);
            ((AppSettings) settings).setNotifyMinute(minute);
            // The title is rebuilt from the picked values, not reread from settings.
            notifyTimePref.setTitle(getString(Strings.prefTitleNotifyTime,
                    NumberFormatUtils.formatLong((long) hourOfDay),
                    NumberFormatUtils.formatLong((long) minute)));
        }
    };

    @Override
    public int getLayoutId() {
        return XmlResourceIds.preferences_bills;
    }

    @Override
    public void initViews() {
        notifyPref = findPreference(getString(Strings.prefKeyNotify));
        // The listener uses newValue because the stored preference still holds the old value when
        // it fires. Returning true lets the change be saved.
        notifyPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enable = Boolean.parseBoolean(newValue.toString());
                notifyTimePref.setEnabled(enable);
                notifyDaysPref.setEnabled(enable);
                return true;
            }
        });

        // Assigned after the checkbox listener is registered. That is enough because the listener
        // reads this field only on a later change.
        notifyTimePref = findPreference(getString(Strings.prefKeyNotifyTime));
        notifyTimePref.setOnPreferenceClickListener(this);

        notifyDaysPref = findPreference(getString(Strings.prefKeyNotifyDays2));
    }

    @Override
    public void loadData() {
        int hh = ((AppSettings) settings).getNotifyHour();
        int mm = ((AppSettings) settings).getNotifyMinute();
        notifyTimePref.setTitle(getString(
                Strings.prefTitleNotifyTime,
                NumberFormatUtils.formatLong((long) hh),
                NumberFormatUtils.formatLong((long) mm))
        );
        boolean isEnabled = ((AppSettings) settings).isNotifyEnabled();

        notifyTimePref.setEnabled(isEnabled);
        notifyDaysPref.setEnabled(isEnabled);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (notifyTimePref == preference) {
            int hh = ((AppSettings) settings).getNotifyHour();
            int mm = ((AppSettings) settings).getNotifyMinute();
            TimePickerPopup mTimePicker = new TimePickerPopup(getActivity(), timeSetListener, hh, mm, true);
            mTimePicker.show();
        }
        // Returns false for every click, so the click is not reported as handled.
        return false;
    }
}
