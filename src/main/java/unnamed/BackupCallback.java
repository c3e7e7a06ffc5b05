/*
 * Reports a backup or restore result: done, returned false, or threw an exception.
 */
package unnamed;

public interface BackupCallback {
    void onSuccess();

    void onFailure();

    void onError(Exception e);
}
