package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * After a language change: restarts at once, or asks the user first on the general settings page.
 */
public final class LocaleRestarter {

    public static void restart(Activity activity, boolean now) {
        if (now) {
            BaseActivity2.restartApp(activity, true);
            return;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GeneralSettingsFragment) {
                activity.runOnUiThread(new RelaunchPrompt((GeneralSettingsFragment) fragment));
                return;
            }
        }
        BaseActivity2.restartApp(activity, true);
    }
}
