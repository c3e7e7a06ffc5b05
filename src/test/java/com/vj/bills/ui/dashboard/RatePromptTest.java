/*
 * Robolectric test of the dashboard's launch-time prompts, driven through the shared preferences
 * of AppSettings. launch starts a fresh dashboard, drains the looper and returns the shown
 * platform AlertDialog with the given title, or null. Preference values are rewritten between
 * launches to make each prompt due.
 */
package com.vj.bills.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import roboguice.RoboGuice;
import unnamed.AppSettings;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private AlertDialog launch(String title) throws InterruptedException {
        // Clears dialogs recorded by earlier launches so a prompt from a previous run cannot be
        // matched.
        ShadowDialog.reset();
        Robolectric.buildActivity(DashboardActivity.class).setup();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && title.equals(String.valueOf(
                    ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void driveThenRatePromptShowAfterTwelveLaunchesOnceDue() throws Exception {
        String rateTitle = RuntimeEnvironment.getApplication().getString(R.string.rate_app_title);
        String driveTitle = RuntimeEnvironment.getApplication().getString(R.string.bkp_google_drive_setting);
        SharedPreferences prefs = RoboGuice.getInjector(RuntimeEnvironment.getApplication())
                .getInstance(AppSettings.class).getPreferences();
        // The first launch counts itself and pushes nextPopupDt into the future, so no rate prompt
        // yet.
        assertNull(launch(rateTitle));
        assertEquals(1, prefs.getLong("timesLaunched", 0));
        assertTrue(prefs.getLong("nextPopupDt", 0) > System.currentTimeMillis());

        // A launch count of 11 makes the next launch the twelfth, and due times of 1 lie in the
        // past for both prompts; the drive prompt is the one shown.
        prefs.edit().putLong("timesLaunched", 11).putLong("nextPopupDt", 1).putLong("nextPopupDtdrive", 1).commit();
        AlertDialog drive = launch(driveTitle);
        drive.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("noThanksFlagdrive", false));

        // Only the rate due time is reset here. After declining the rate prompt, noThanksFlag is
        // set and a further launch shows no rate prompt.
        prefs.edit().putLong("nextPopupDt", 1).commit();
        AlertDialog rate = launch(rateTitle);
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("noThanksFlag", false));
        assertNull(launch(rateTitle));
    }
}
