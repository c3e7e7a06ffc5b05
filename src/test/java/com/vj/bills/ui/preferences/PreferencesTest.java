package com.vj.bills.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.vj.bills.ui.BackupRestoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import roboguice.RoboGuice;
import unnamed.AppSettings;
import unnamed.BackupSettingsFragment;
import unnamed.BillReminderPrefsFragment;
import unnamed.GeneralSettingsFragment;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private Preferences open() {
        return Robolectric.buildActivity(Preferences.class).setup().get();
    }

    @Test
    public void settingsShowGeneralDataAndReminderTabs() {
        Preferences screen = open();
        assertEquals(3, screen.getViewPager().getAdapter().getCount());
        assertEquals("Data", screen.getViewPager().getAdapter().getPageTitle(1));
        assertEquals("Reminders", screen.getViewPager().getAdapter().getPageTitle(2));
    }

    @Test
    public void pickedLanguageIsStoredAndRestartIsOffered() {
        Preferences screen = open();
        GeneralSettingsFragment page = screen.findPagerFragment(GeneralSettingsFragment.class, 0, true);
        page.findPreference(app.getString(R.string.prefKeyChangeLanguage)).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        String[] values = app.getResources().getStringArray(R.array.language_values);
        picker.getListView().performItemClick(null, 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(values[1], RoboGuice.getInjector(app).getInstance(AppSettings.class).getLanguage());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
    }

    @Test
    public void reminderTimeIsStoredAndScheduled() {
        Preferences screen = open();
        screen.selectTab(2);
        BillReminderPrefsFragment page = screen.findPagerFragment(BillReminderPrefsFragment.class, 2, true);
        page.timeSetListener.onTimeSet(null, 7, 15);
        AppSettings settings = RoboGuice.getInjector(app).getInstance(AppSettings.class);
        assertEquals(7, settings.getNotifyHour());
        assertEquals(15, settings.getNotifyMinute());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void backupPageOpensBackupScreenAndSchedulesDailyBackup() {
        Preferences screen = open();
        screen.selectTab(1);
        BackupSettingsFragment page = screen.findPagerFragment(BackupSettingsFragment.class, 1, true);
        page.backupPref.performClick();
        assertEquals(BackupRestoreActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        page.autoBackupPref.performClick();
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
