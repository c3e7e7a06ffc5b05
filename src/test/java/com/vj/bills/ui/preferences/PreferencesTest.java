/*
 * Robolectric tests for the settings screen. Each test builds Preferences through open(), finds a
 * page fragment in its pager, and works a preference by a click or a direct listener call. It then
 * checks the result in AppSettings, the currency DAO, the lollipin lock, or the Robolectric
 * shadows for alarms, dialogs and started activities. The PIN test plays the PIN screen's part
 * through enterPins. That helper takes the intent the page started for a result and passes the
 * finished screen's result code back to the page.
 */
package com.vj.bills.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import android.widget.ListView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import org.robolectric.RuntimeEnvironment;

import com.github.orangegangsters.lollipin.lib.enums.KeyboardButtonEnum;
import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.AppLockImpl;
import com.vj.bills.ui.BackupRestoreActivity;
import com.vj.cats.ui.LauncherActivity;
import com.vj.cats.ui.pin.EnterPinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import roboguice.RoboGuice;
import unnamed.AppComponent2;
import unnamed.AppSettings;
import unnamed.BackupSettingsFragment;
import unnamed.BillReminderPrefsFragment;
import unnamed.CurrencyDao;
import unnamed.GeneralSettingsFragment;
import unnamed.PaidFlags;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /**
     * The Robolectric application, used to resolve preference keys and to reach the system
     * services and the RoboGuice injector.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private Preferences open() {
        // setup() runs the activity through create, start and resume, so the pager and its page
        // fragments exist before a test looks them up.
        return Robolectric.buildActivity(Preferences.class).setup().get();
    }

    /** Opens the PIN screen the page started, keys in each PIN and hands its result back to the page. */
    private static void enterPins(Preferences screen, String... pins) {
        // getNextStartedActivityForResult removes the intent it returns, so each call takes the
        // PIN screen that the last click opened.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        EnterPinActivity pinScreen = Robolectric.buildActivity(EnterPinActivity.class, intent).setup().get();
        for (String pin : pins) {
            for (char digit : pin.toCharArray()) {
                // The key is chosen by the digit's offset from '0', so '7' picks
                // KeyboardButtonEnum.values()[7]; a pin may hold only the digits 0 to 9.
                pinScreen.onKeyboardClick(KeyboardButtonEnum.values()[digit - '0']);
                pinScreen.onRippleAnimationEnd();
            }
        }
        // The PIN screen must have finished after the last digit, so the pins passed must be
        // exactly as many as the flow asks for; a list that is too short fails here.
        assertTrue(pinScreen.isFinishing());
        // No data intent is passed back, only the PIN screen's result code.
        shadowOf(screen).receiveResult(intent, shadowOf(pinScreen).getResultCode(), null);
    }

    @Test
    public void pinIsSetChangedAndDisabledFromGeneralPage() {
        // Installed before open(), so the page is built with the paid flags in place; the test
        // then expects the PIN preference to be visible.
        PaidFlags.install(RuntimeEnvironment.getApplication());
        Preferences screen = open();
        GeneralSettingsFragment page = screen.findPagerFragment(GeneralSettingsFragment.class, 0, true);
        CheckBoxPreference pinPref = page.findPreference(app.getString(R.string.prefKeyAppPIN));
        assertTrue(pinPref.isVisible());
        AppLock lock = AppLockImpl.getInstance(app, EnterPinActivity.class);
        // lollipin keeps its lock in a static singleton that outlives a test
        lock.disableAndRemoveConfiguration();

        pinPref.performClick();
        // Setting a PIN takes it twice, the entry and its confirmation; afterwards 1234 opens the
        // lock and the change preference is enabled.
        enterPins(screen, "1234", "1234");
        assertTrue(lock.checkPasscode("1234"));
        assertTrue(page.findPreference(app.getString(R.string.prefKeyAppPINChange)).isEnabled());

        page.findPreference(app.getString(R.string.prefKeyAppPINChange)).performClick();
        // Changing the PIN takes three entries: the current 1234, then the new 5678 and its
        // confirmation.
        enterPins(screen, "1234", "5678", "5678");
        assertTrue(lock.checkPasscode("5678"));

        pinPref.performClick();
        // Clicking the checked box again needs one entry of the current PIN, after which no
        // passcode is set and the box is unchecked.
        enterPins(screen, "5678");
        assertFalse(lock.isPasscodeSet());
        assertFalse(pinPref.isChecked());
    }

    @Test
    public void settingsShowGeneralDataAndReminderTabs() {
        Preferences screen = open();
        // The titles at positions 1 and 2 are compared with literal English strings, so this check
        // follows the default-locale resources.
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
        // Picks the second row (position 1) with no row view; the stored language must then equal
        // values[1] of R.array.language_values.
        picker.getListView().performItemClick(null, 1, 1);
        // Running the main looper lets the work posted by the item click finish, including the
        // prompt read next as the latest dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(values[1], RoboGuice.getInjector(app).getInstance(AppSettings.class).getLanguage());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the prompt is what schedules the relaunch and the move to home checked below.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the restart: the launcher is scheduled to come back, then the app leaves for home
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is unwrapped through its shadow to the saved intent, whose
        // component must be LauncherActivity.
        assertEquals(LauncherActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void pickedDefaultCurrencyIsStored() {
        Preferences screen = open();
        GeneralSettingsFragment page = screen.findPagerFragment(GeneralSettingsFragment.class, 0, true);
        Preference currencyPref = page.findPreference(app.getString(R.string.prefKeyDefaultCurrency));
        currencyPref.performClick();
        ListView picker = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The adapter's own id for position 2 is passed as the click's id, as a real tap would
        // pass it; the DAO must then hold that same id as the default.
        long picked = picker.getAdapter().getItemId(2);
        picker.performItemClick(null, 2, picked);
        CurrencyDao currencies = ((AppComponent2) screen.getComponent()).getCurrencyDao();
        assertEquals(picked, currencies.getDefaultCurrencyId());
        // After the pick, the preference title must show the chosen currency's code.
        assertTrue(currencyPref.getTitle().toString().contains(currencies.getCode(picked)));
    }

    @Test
    public void reminderTimeIsStoredAndScheduled() {
        Preferences screen = open();
        // The reminders tab is selected before its fragment is looked up at index 2.
        screen.selectTab(2);
        BillReminderPrefsFragment page = screen.findPagerFragment(BillReminderPrefsFragment.class, 2, true);
        // Calls the time-set listener directly with no picker view, as if 07:15 had been chosen;
        // the hour and minute must be stored and an alarm scheduled.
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
        // The backup preference must start BackupRestoreActivity, and the auto-backup click must
        // leave an alarm in the AlarmManager shadow.
        page.backupPref.performClick();
        assertEquals(BackupRestoreActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        page.autoBackupPref.performClick();
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
