/*
 * Preference store that also records and reports the selected instance id.
 */
package unnamed;

public interface PrefsStore extends PreferenceStore {
    void selectInstance(long instId);

    long getSelectedInstanceId();
}
