/*
 * Robolectric tests drive the backup screen through creating, deleting, restoring, sharing and
 * renaming backups, restoring from a picked document, and the daily automatic backup. Backups run
 * off the main thread, so waitFor polls BackupManager until it stops and drains the main looper so
 * posted results reach the screen. backupNamed builds a backup directly through the manager, and
 * pickOption opens the option dialog of the first listed backup. The tests share the manager's
 * backup directory and the instance table reached through component(). PaidFlags.install must run
 * before the screen is built when a test needs restore, share or rename.
 */
package com.vj.bills.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.vj.bills.service.BackupService;
import com.vj.bills.service.Receiver4Backup;
import com.vj.cats.ui.LauncherActivity;

import net.lingala.zip4j.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import roboguice.RoboGuice;
import unnamed.ActivityComponent;
import unnamed.AppComponent2;
import unnamed.BackupCallback;
import unnamed.BackupManager;
import unnamed.PaidFlags;
import unnamed.R;
import unnamed.SharedFiles;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The ActivityComponent binding is cast to AppComponent2, which gives the tests the DAOs; the
     * cast fails if the injector binds another type.
     */
    private AppComponent2 component() {
        return (AppComponent2) RoboGuice.getInjector(app).getInstance(ActivityComponent.class);
    }

    /**
     * Polls at most 100 times with 20 ms sleeps, about two seconds plus idle time. If the manager
     * is still running after that, it returns without failing, and the test's own assertions
     * decide.
     */
    private static void waitFor(BackupManager manager) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!manager.isRunning()) {
                // the result is posted to the main thread just after the task stops running
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Idling afterwards lets work posted by the click handler run before the test looks at the
     * next dialog or the files.
     */
    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createdBackupIsListedAndHoldsTheDatabase() throws Exception {
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        BackupManager manager = RoboGuice.getInjector(app).getInstance(BackupManager.class);
        // The DAO query, whose result is unused, puts the database in use before the backup; the
        // zip is then expected to hold the DB_NAME entry.
        component().getInstanceDao().getCount();
        screen.findViewById(R.id.bkpButtonCreate).performClick();
        // Two confirmations come in a row before the backup starts, so the positive button is
        // pressed twice.
        clickPositive();
        clickPositive();
        waitFor(manager);
        File[] files = manager.getBackupDir().listFiles();
        assertEquals(1, files.length);
        // zip4j returns null for a missing entry, so this checks the database went into the
        // archive.
        assertNotNull(new ZipFile(files[0]).getFileHeader(BackupManager.DB_NAME));
        assertEquals(1, ((ListView) screen.findViewById(R.id.bkpList)).getAdapter().getCount());

        ((ListView) screen.findViewById(R.id.bkpList)).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        clickPositive();
        assertEquals(0, manager.getBackupDir().listFiles().length);
    }

    @Test
    public void restoreFromTheListBringsBackTheSavedDataThenRestarts() throws Exception {
        PaidFlags.install(RuntimeEnvironment.getApplication());
        // The backup is taken before "Work" is added, so a restore brings the instance count back
        // to what it was then.
        BackupManager manager = backupNamed("one.zip");
        component().getInstanceDao().saveInstance(-1, "Work", 1);
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        pickOption(screen, 0);
        clickPositive();
        waitFor(manager);
        assertEquals(1, component().getInstanceDao().getCount());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The alarm's PendingIntent keeps the intent it wraps, so its target class shows what
        // would start.
        Intent relaunch = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    @Test
    public void dailyAlarmWritesTheAutomaticBackup() throws Exception {
        BackupManager manager = RoboGuice.getInjector(app).getInstance(BackupManager.class);
        component().getInstanceDao().getCount();
        // The receiver only starts the service; its intent is then run synchronously through
        // onHandleIntent on a built service, so no waiting is needed.
        new Receiver4Backup().onReceive(app, new Intent());
        Intent service = shadowOf((Application) app).getNextStartedService();
        Robolectric.buildService(BackupService.class, service).create().get().onHandleIntent(service);
        File[] files = manager.getBackupDir().listFiles();
        // Automatic backups are told apart by the "_auto.zip" name ending.
        assertTrue(files[0].getName().endsWith("_auto.zip"));
        assertNotNull(new ZipFile(files[0]).getFileHeader(BackupManager.DB_NAME));
    }

    private BackupManager backupNamed(String name) throws Exception {
        BackupManager manager = RoboGuice.getInjector(app).getInstance(BackupManager.class);
        component().getInstanceDao().getCount();
        // Result turns an error reported by the manager into an AssertionError.
        manager.createBackup(name, new Result());
        waitFor(manager);
        return manager;
    }

    /**
     * Option indexes used by the tests: 0 restores, 1 shares, 2 renames, 3 deletes.
     */
    private static void pickOption(BackupRestoreActivity screen, int option) {
        ((ListView) screen.findViewById(R.id.bkpList)).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
    }

    @Test
    public void sharedBackupIsSentAsAttachment() throws Exception {
        PaidFlags.install(RuntimeEnvironment.getApplication());
        backupNamed("one.zip");
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        SharedFiles.forgetProviderFolders();
        pickOption(screen, 1);
        // The started activity is a chooser; the actual send intent sits in its EXTRA_INTENT
        // extra.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // the receiving app reads the backup through the uri it was given; a file uri would not leave the app
        Uri stream = send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content", stream.getScheme());
        // The uri's last segment keeps the backup's file name.
        assertEquals("one.zip", stream.getLastPathSegment());
    }

    @Test
    public void renamedBackupIsListedUnderTheNewName() throws Exception {
        // unpaid: the upgrade notice shows and no name is asked for, as for restore and share
        BackupManager manager = backupNamed("one.zip");
        pickOption(Robolectric.buildActivity(BackupRestoreActivity.class).setup().get(), 2);
        assertEquals(app.getString(R.string.feature_locked),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // After unlocking, a new screen is built so it reads the paid state from the start.
        PaidFlags.install(RuntimeEnvironment.getApplication());
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        pickOption(screen, 2);
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) nameDialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0))
                .setText("two.zip");
        clickPositive();
        assertEquals("two.zip", manager.getBackupDir().listFiles()[0].getName());
        ListView list = screen.findViewById(R.id.bkpList);
        // List rows are maps, with the file name under the "name" key.
        assertEquals("two.zip", ((Map<?, ?>) list.getAdapter().getItem(0)).get("name"));
    }

    @Test
    public void backupPickedFromOutsideIsRestored() throws Exception {
        PaidFlags.install(RuntimeEnvironment.getApplication());
        BackupManager manager = backupNamed("saved.zip");
        File saved = new File(manager.getBackupDir(), "saved.zip");
        // The zip bytes are kept and the file deleted, so a restore can only come from the picked
        // document.
        byte[] zip = Files.readAllBytes(saved.toPath());
        saved.delete();
        component().getInstanceDao().saveInstance(-1, "Work", 1);

        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        // The menu's confirmation dialog leads to a document picker started for a result.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menuBackupRestoreFromCloud));
        clickPositive();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fsaved.zip");
        // The content resolver serves the saved bytes for the picked uri, standing in for the
        // storage provider.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(zip));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(manager);
        // Restoring from outside first copies the picked document back into the backup directory
        // under its name.
        assertTrue(saved.exists());
        assertEquals(1, component().getInstanceDao().getCount());
    }

    /**
     * Callback for createBackup that ignores success and failure and fails the test on an error.
     */
    static final class Result implements BackupCallback {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void onError(Exception e) {
            throw new AssertionError(e);
        }
    }
}
