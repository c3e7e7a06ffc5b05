/*
 * Preference store type that Guice injects as AppSettings unless bound otherwise.
 */
package unnamed;

import com.google.inject.ImplementedBy;

@ImplementedBy(AppSettings.class)
public interface BasePreferences extends PreferenceStore {
}
