package com.vj.bills.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import net.lingala.zip4j.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import roboguice.RoboGuice;
import unnamed.ActivityComponent;
import unnamed.AppComponent2;
import unnamed.BackupCallback;
import unnamed.BackupManager;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private AppComponent2 component() {
        return (AppComponent2) RoboGuice.getInjector(app).getInstance(ActivityComponent.class);
    }

    private static void waitFor(BackupManager manager) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!manager.isRunning()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createdBackupIsListedAndHoldsTheDatabase() throws Exception {
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        BackupManager manager = RoboGuice.getInjector(app).getInstance(BackupManager.class);
        component().getInstanceDao().getCount();
        screen.findViewById(R.id.bkpButtonCreate).performClick();
        clickPositive();
        clickPositive();
        waitFor(manager);
        File[] files = manager.getBackupDir().listFiles();
        assertEquals(1, files.length);
        assertNotNull(new ZipFile(files[0]).getFileHeader(BackupManager.DB_NAME));
        assertEquals(1, ((ListView) screen.findViewById(R.id.bkpList)).getAdapter().getCount());

        ((ListView) screen.findViewById(R.id.bkpList)).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        clickPositive();
        assertEquals(0, manager.getBackupDir().listFiles().length);
    }

    @Test
    public void restoreBringsBackTheSavedData() throws Exception {
        BackupManager manager = RoboGuice.getInjector(app).getInstance(BackupManager.class);
        final boolean[] done = new boolean[2];
        assertEquals(1, component().getInstanceDao().getCount());
        manager.createBackup("one.zip", new Result(done, 0));
        waitFor(manager);
        component().getInstanceDao().saveInstance(-1, "Work", 1);
        assertEquals(2, component().getInstanceDao().getCount());
        manager.restoreBackup("one.zip", new Result(done, 1));
        waitFor(manager);
        assertTrue(done[0] && done[1]);
        assertEquals(1, component().getInstanceDao().getCount());
    }

    static final class Result implements BackupCallback {
        final boolean[] done;
        final int index;

        Result(boolean[] done, int index) {
            this.done = done;
            this.index = index;
        }

        @Override
        public void onSuccess() {
            done[index] = true;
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
