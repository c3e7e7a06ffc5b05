/*
 * Base preference screen: onCreate injects non-view members through RoboGuice, adds the
 * preferences from the resource named by getLayoutId() and then calls initViews(). onViewCreated
 * injects view members, and each onResume calls loadData().
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

import roboguice.RoboGuice;

public abstract class BaseFragment2 extends PreferenceFragmentCompat {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RoboGuice.getInjector(getActivity()).injectViewMembers(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-view members are injected before initViews so subclasses can use them there; view
        // members wait for onViewCreated because the view does not exist yet.
        RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
        addPreferencesFromResource(getLayoutId());
        initViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    /**
     * Called during onResume.
     */
    public abstract void loadData();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

}
