/*
 * General settings page, with a static helper that hands back its host activity typed as
 * Preferences.
 */
package unnamed;

import com.vj.bills.ui.preferences.Preferences;
import com.vj.bills.ui.preferences.PreferencesFragmentGeneral;

/**
 * The general page of the settings screen.
 */
public class GeneralSettingsFragment extends PreferencesFragmentGeneral {

    /**
     * Returns null while the fragment is detached; throws ClassCastException if any other activity
     * hosts it.
     */
    public static Preferences getHostActivity(GeneralSettingsFragment fragment) {
        return (Preferences) fragment.getActivity();
    }
}
