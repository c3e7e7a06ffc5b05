/*
 * Binds two preferences from preferences_backup. The backup entry opens BackupRestoreActivity.
 * Turning the auto-backup checkbox on schedules the backup receiver at the notification hour and
 * minute. Turning it off cancels a broadcast PendingIntent built with the same request code and
 * receiver. Both handlers return true, so the click counts as handled and the checkbox keeps its
 * new value.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.vj.bills.ui.BackupRestoreActivity;

import javax.inject.Inject;

/**
 * The backup page of the settings: opens the backup screen, whether backups take the attachments,
 * and the daily backup (Receiver4Backup at the reminder time).
 */
public class BackupFragment extends BasePreferenceFragment implements Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener {

    /**
     * Passed to scheduleNotification and used as the request code when cancelling. An alarm is
     * cancelled only if its PendingIntent has the same code and intent.
     */
    public static final int BACKUP_ALARM = 3;

    @Inject
    public AppSettings settings;
    @Inject
    public ActivityProvider routes;

    public Preference backupPref;
    public CheckBoxPreference autoBackupPref;

    @Override
    protected int getPreferencesResId() {
        return R.xml.preferences_backup;
    }

    @Override
    protected void bindPreferences() {
        // Both preferences are looked up by keys from string resources, so they must exist in
        // preferences_backup.
        backupPref = findPreference(getString(R.string.prefKeyBackupRestore));
        backupPref.setOnPreferenceClickListener(this);
        autoBackupPref = findPreference(getString(R.string.prefKeyAutoBackup));
        autoBackupPref.setOnPreferenceChangeListener(this);
    }

    @Override
    protected void refreshSummaries() {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        startActivity(new Intent(getActivity(), BackupRestoreActivity.class));
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // routes must actually be an ActivityClasses, or this cast throws ClassCastException.
        Class<?> receiver = ((ActivityClasses) routes).getReceiver4Backup();
        // newValue is the checkbox's new Boolean, so true means auto backup is being turned on.
        if (Boolean.TRUE.equals(newValue)) {
            settings.scheduleNotification(settings.getNotifyHour(), settings.getNotifyMinute(), BACKUP_ALARM, receiver);
        } else {
            Context context = getActivity();
            // FLAG_UPDATE_CURRENT reuses a matching PendingIntent, and cancel removes the alarm
            // set with it.
            PendingIntent pending = PendingIntent.getBroadcast(context, BACKUP_ALARM, new Intent(context, receiver),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
        }
        return true;
    }
}
