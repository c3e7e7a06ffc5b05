/*
 * Inherits all of its behaviour from BackupFragment unchanged.
 */
package unnamed;

public class BackupSettingsFragment extends BackupFragment {
}
