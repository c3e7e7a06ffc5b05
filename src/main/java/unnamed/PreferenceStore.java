package unnamed;

import android.content.SharedPreferences;

/**
 * The app's own preferences file ("appPref").
 */
public interface PreferenceStore {
    SharedPreferences getPreferences();
}
