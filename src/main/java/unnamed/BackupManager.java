/*
 * Builds and restores zip backups with zip4j. createBackup and restoreBackup wrap writeBackup and
 * readBackup as a Task, and run executes that Task on a new thread. run sets running while the
 * Task works and posts the outcome to the main looper. A false result maps to onFailure, an
 * exception to onError, and true to onSuccess. A restore closes the live database, copies the
 * saved files over it and the data folders, and then reloads the app component.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.vj.bills.common.Location;

import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Backups are zip files in the backups folder holding the database and, as the setting says, the
 * attachment and profile photo folders. One backup or restore runs at a time, off the main
 * thread; the callback is answered on the main thread.
 */
@Singleton
public class BackupManager {

    /**
     * File name of the database under the databases folder. It is also the name of the zip entry
     * that readBackup requires.
     */
    public static final String DB_NAME = "xxxxxxxaaaoooo";

    @Inject
    public Context context;
    @Inject
    public ActivityComponent component;

    /**
     * Written on the worker thread and read from others, so it is volatile.
     */
    public volatile boolean running;

    public boolean isRunning() {
        return running;
    }

    public File getBackupDir() throws IOException {
        // -1 selects the shared backups folder with no per-instance subfolder, which is created if
        // missing.
        return AppFiles.getDirectory(context, Location.BACKUPS, -1);
    }

    /**
     * The folders kept beside the database: attachments under files/docs, photos under the
     * storage folder.
     */
    public File[] getDataFolders() {
        // One folder lies under the internal files folder and the other under getBaseDir, which
        // may be external storage.
        return new File[]{new File(context.getFilesDir(), Location.DOCS.getPath()),
                new File(AppUtils.getBaseDir(context), Location.PROFILE_PIC_DIR_NAME.getPath())};
    }

    public boolean isAttachmentsIncluded() {
        // Attachments are included unless the setting has been turned off, since the default is
        // true.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.prefKeyBackupAttachments), true);
    }

    public void createBackup(final String name, BackupCallback callback) {
        run(callback, new Task() {
            @Override
            public boolean call() throws Exception {
                return writeBackup(name);
            }
        });
    }

    public void restoreBackup(final String name, BackupCallback callback) {
        run(callback, new Task() {
            @Override
            public boolean call() throws Exception {
                return readBackup(name);
            }
        });
    }

    public boolean writeBackup(String name) throws IOException {
        File zip = new File(getBackupDir(), name);
        // An older zip with the same name is deleted first so that entries are not added to it.
        // The method returns false if it cannot be deleted.
        if (zip.exists() && !zip.delete()) {
            return false;
        }
        File db = context.getDatabasePath(DB_NAME);
        if (!db.exists()) {
            return false;
        }
        ZipFile zipFile = new ZipFile(zip);
        // The database is added at the zip root under its own name, which is the entry readBackup
        // looks for.
        zipFile.addFile(db);
        if (isAttachmentsIncluded()) {
            for (File folder : getDataFolders()) {
                // Missing data folders are skipped without error.
                if (folder.isDirectory()) {
                    zipFile.addFolder(folder);
                }
            }
        }
        zipFile.close();
        return true;
    }

    /**
     * Unpacks into a temp folder first; the data is replaced only when the zip holds a database.
     */
    public boolean readBackup(String name) throws IOException {
        File zip = new File(getBackupDir(), name);
        File temp = new File(context.getCacheDir(), "restore");
        // Clears anything left in the temp folder by an earlier restore.
        FileUtil.deleteFile(temp);
        ZipFile zipFile = new ZipFile(zip);
        // Returns false, leaving the current data untouched, when the zip is invalid or has no
        // database entry.
        if (!zipFile.isValidZipFile() || zipFile.getFileHeader(DB_NAME) == null) {
            zipFile.close();
            return false;
        }
        zipFile.extractAll(temp.getAbsolutePath());
        zipFile.close();
        AppComponent2 app = (AppComponent2) component;
        // The open database is closed before its file is overwritten. dbHelper is cleared, and
        // reload rebuilds the component afterwards.
        app.getDbHelper().close();
        app.dbHelper = null;
        File db = context.getDatabasePath(DB_NAME);
        // The SQLite rollback journal is deleted so that it is not applied to the copied database.
        new File(db.getPath() + "-journal").delete();
        FileUtil.copyFile(new File(temp, DB_NAME), db);
        for (File folder : getDataFolders()) {
            // Each folder was stored in the zip under its own name, so it is found in the temp
            // folder by that name.
            File saved = new File(temp, folder.getName());
            if (saved.isDirectory()) {
                FileUtil.copyFolder(saved, folder);
            }
        }
        FileUtil.deleteFile(temp);
        app.reload();
        return true;
    }

    interface Task {
        /**
         * true means success, false means failure, and a thrown exception goes to onError.
         */
        boolean call() throws Exception;
    }

    private void run(final BackupCallback callback, final Task task) {
        // running is set before the thread starts and cleared before the result is posted, so
        // callbacks already see isRunning() as false.
        running = true;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                boolean done = false;
                try {
                    done = task.call();
                } catch (Exception e) {
                    error = e;
                }
                running = false;
                final Exception failure = error;
                final boolean success = done;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onError(failure);
                        } else if (success) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }
}
