/*
 * Preference store that Guice binds to AppSettings unless a module binds it otherwise.
 */
package unnamed;

import com.google.inject.ImplementedBy;

@ImplementedBy(AppSettings.class)
public interface AppRepository extends PreferenceStore {
}
