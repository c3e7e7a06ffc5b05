/*
 * Runnable that, when run, calls GoogleDriveBackupSync.runBackup with the sync object and
 * signed-in account it was given at construction.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.vj.bills.service.GoogleDriveBackupSync;

public class SignInBackupTask implements Runnable {
    public final GoogleDriveBackupSync backupSync;
    public final GoogleSignInAccount account;

    public SignInBackupTask(GoogleDriveBackupSync backupSync, GoogleSignInAccount account) {
        this.backupSync = backupSync;
        this.account = account;
    }

    @Override
    public void run() {
        GoogleDriveBackupSync.runBackup(backupSync, account);
    }
}
