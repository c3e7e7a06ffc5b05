/*
 * A PreferenceStore view that Guice binds to AppSettings, adding no members.
 */
package unnamed;

import com.google.inject.ImplementedBy;

@ImplementedBy(AppSettings.class)
public interface SettingsStore extends PreferenceStore {
}
