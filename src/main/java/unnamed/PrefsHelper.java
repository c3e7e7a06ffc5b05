/*
 * Adds a long lookup to PreferenceStore; Guice binds it to AppSettings by default.
 */
package unnamed;

import com.google.inject.ImplementedBy;

@ImplementedBy(AppSettings.class)
public interface PrefsHelper extends PreferenceStore {
    long getLong(String key, long defaultValue);
}
