/*
 * Exposes whether notifications are on and the selected instance id.
 */
package unnamed;

public interface SharedPrefsHelper {
    boolean isNotifyEnabled();

    long getSelectedInstanceId();
}
