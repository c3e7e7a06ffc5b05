/*
 * Robolectric tests for the launcher's startup flow. They cover the welcome step, the storage
 * permission check, database creation, the startup screen chosen from stored settings, the PIN
 * lock, profiles and the error screen. Tests set the state first: introShown(), granted or denied
 * permissions, PaidFlags, a passcode or a second profile. Then they build LauncherActivity and
 * poll through nextStarted() for the next screen it opens. Tests that set a passcode clear it
 * again, since the lollipin lock outlives a test.
 */
package com.vj.cats.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import com.github.orangegangsters.lollipin.lib.managers.AppLockImpl;
import com.github.orangegangsters.lollipin.lib.enums.KeyboardButtonEnum;
import com.vj.bills.ui.CalendarBill;
import com.vj.bills.ui.InstListActivity;
import com.vj.cats.common.exception.AllIn1MigrationErrorFixed;
import com.vj.cats.ui.features.FeaturesSubscriptionActivity;
import com.vj.cats.ui.pin.EnterPinActivity;
import com.vj.cats.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppComponent2;
import unnamed.PaidFlags;
import unnamed.PermissionHelper;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stores the same flag the welcome screen sets when done is pressed (checked in the first
     * test), so the launcher skips the welcome step.
     */
    private void introShown() {
        app.getSharedPreferences("appPref", 0).edit().putBoolean("woiejflksdwikrjlsdkf", true).commit();
    }

    /**
     * Runs the main looper 40 times with a 20 ms sleep after each, about 0.8 s in all.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Repeats settle() up to 100 times, each about 0.8 s, until the launcher has started an
     * activity; it returns null if nothing is started by then.
     */
    private Intent nextStarted(LauncherActivity launcher) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            settle();
            next = shadowOf(launcher).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void firstRunOpensWelcomeAndDoneSetsFlag() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // With the welcome flag not stored, the launcher must start the welcome screen for a
        // result.
        Intent intro = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(WelcomeActivity.class.getName(), intro.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intro).setup().get();
        // Pressing done must finish the welcome screen with RESULT_OK and store the flag.
        welcome.findViewById(R.id.welcome_text_done).performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(WelcomeActivity.RESULT_OK, shadowOf(welcome).getResultCode());
        assertTrue(app.getSharedPreferences("appPref", 0).getBoolean("woiejflksdwikrjlsdkf", false));
    }

    @Test
    public void grantedStartCreatesDatabaseAndOpensStartupScreen() throws Exception {
        introShown();
        // With storage permissions granted, the launcher must go on to open CalendarBill, leave
        // the database file on disk and finish itself.
        shadowOf(app).grantPermissions(LauncherActivity.storagePermissions);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = nextStarted(launcher);
        assertEquals(CalendarBill.class.getName(), next.getComponent().getClassName());
        assertTrue(app.getDatabasePath(((AppComponent2) launcher.db).getDbHelper().getDatabaseName()).exists());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void startUserSelectedScreenRules() throws Exception {
        introShown();
        shadowOf(app).grantPermissions(LauncherActivity.storagePermissions);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The first start is taken off the shadow, so later getNextStartedActivity calls see only
        // the starts made by startUserSelectedScreen.
        nextStarted(launcher);

        AppLockImpl.getInstance(app, EnterPinActivity.class).setPasscode("1234");
        launcher.startUserSelectedScreen();
        // With a passcode set, the PIN screen must be the only start: the next call returns null.
        assertEquals(EnterPinActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // an unpaid user has no profile management, so a second profile does not open the profile list
        ((AppComponent2) launcher.db).getAccountDao().saveInstance(-1, "Work", 1);
        // Even with the second profile stored, an unpaid start must still open only the PIN
        // screen.
        launcher.startUserSelectedScreen();
        assertEquals(EnterPinActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // Clears the passcode, since the lollipin lock is a static singleton that would carry it
        // into later tests.
        AppLockImpl.getInstance(app, EnterPinActivity.class).setPasscode(null);
    }

    @Test
    public void emailSupportStartupScreenSendsTheSupportMailOrForATrialOpensTheSubscription() throws Exception {
        introShown();
        // A second appPref entry stores "EmailSupport" as the chosen startup screen.
        app.getSharedPreferences("appPref", 0).edit().putString("ujhlgjhgljhgjh", "EmailSupport").commit();
        shadowOf(app).grantPermissions(LauncherActivity.storagePermissions);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Before PaidFlags.install, this startup screen must open FeaturesSubscriptionActivity
        // instead of the mail.
        assertEquals(FeaturesSubscriptionActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());

        PaidFlags.install(app);
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Once paid, the started intent must carry the mail intent in EXTRA_INTENT; its action is
        // ACTION_SENDTO, and the scheme-specific part of its data is the dev_email_id_value
        // string.
        Intent mail = nextStarted(launcher).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(app.getString(R.string.dev_email_id_value), mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void deniedPermissionShowsRetryOrQuitDialog() {
        introShown();
        shadowOf(app).denyPermissions(LauncherActivity.storagePermissions);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Calls the permission callback directly with a denied result for each entry, as if the
        // user had refused.
        launcher.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, LauncherActivity.storagePermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(launcher.getString(R.string.permission_denied_dialog_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        shadowOf(launcher).getNextStartedActivity(); // the system's permission screen
        // The negative button in the retry-or-quit dialog must leave the app by starting a home
        // intent.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(launcher).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /** Keys a PIN into the lock screen as the user does. */
    private static void key(EnterPinActivity pinScreen, String pin) {
        for (char digit : pin.toCharArray()) {
            pinScreen.onKeyboardClick(KeyboardButtonEnum.values()[digit - '0']);
            pinScreen.onRippleAnimationEnd();
        }
    }

    @Test
    public void rightPinOpensStartupScreenAndThirdWrongPinExits() throws Exception {
        introShown();
        shadowOf(app).grantPermissions(LauncherActivity.storagePermissions);
        // The passcode is set before the launcher is built, so the PIN screen opens first; finally
        // clears it whatever the outcome.
        AppLockImpl.getInstance(app, EnterPinActivity.class).setPasscode("1234");
        try {
            Intent pin = nextStarted(Robolectric.buildActivity(LauncherActivity.class).setup().get());
            EnterPinActivity pinScreen = Robolectric.buildActivity(EnterPinActivity.class, pin).setup().get();
            // One wrong PIN, then the right one: the screen must finish, and the CalendarBill
            // start is looked up on the application's shadow, not the launcher's.
            key(pinScreen, "1111");
            key(pinScreen, "1234");
            assertTrue(pinScreen.isFinishing());
            assertEquals(CalendarBill.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            // A new PIN screen from the same intent: two wrong PINs start nothing, and the third
            // must send the user home.
            pinScreen = Robolectric.buildActivity(EnterPinActivity.class, pin).setup().get();
            key(pinScreen, "1111");
            key(pinScreen, "2222");
            assertNull(shadowOf(pinScreen).getNextStartedActivity());
            key(pinScreen, "3333");
            assertTrue(shadowOf(pinScreen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        } finally {
            AppLockImpl.getInstance(app, EnterPinActivity.class).setPasscode(null);
        }
    }

    @Test
    public void withProfileManagementASecondProfileOpensTheProfileList() throws Exception {
        // Paid flags come first, and the "Work" profile is saved right after setup, before
        // nextStarted runs the looper; the launcher must then open InstListActivity.
        PaidFlags.install(app);
        introShown();
        shadowOf(app).grantPermissions(LauncherActivity.storagePermissions);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ((AppComponent2) launcher.db).getAccountDao().saveInstance(-1, "Work", 1);
        assertEquals(InstListActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
    }

    @Test
    public void startupErrorsOpenAccessDenied() {
        introShown();
        // Only create() runs, so the launcher does not reach start and resume; the error path of
        // StorageCheckTask is driven by hand.
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).create();
        LauncherActivity launcher = controller.get();

        // A migration error of the auto-fixed kind must open AccessDenied with the
        // access_denied_autofixed text as its message.
        launcher.new StorageCheckTask(launcher).onException(new AllIn1MigrationErrorFixed("x", null));
        Intent denied = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AccessDenied.class.getName(), denied.getComponent().getClassName());
        assertEquals(launcher.getString(R.string.access_denied_autofixed), denied.getStringExtra("message"));

        // Both a direct openAccessDenied("too short") call and an IllegalStateException must start
        // an activity without a message extra, and the launcher ends up finishing.
        launcher.openAccessDenied("too short");
        assertFalse(shadowOf(launcher).getNextStartedActivity().hasExtra("message"));
        launcher.new StorageCheckTask(launcher).onException(new IllegalStateException("disk full"));
        assertFalse(shadowOf(launcher).getNextStartedActivity().hasExtra("message"));
        assertTrue(launcher.isFinishing());
    }
}
