package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import roboguice.RoboGuice;

/**
 * Base of the app's fragments: injects the fragment's members once it has an activity, and its
 * views once they exist.
 */
public abstract class BaseFragment extends Fragment {

    public View rootView;
    public TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RoboGuice.getInjector(getActivity()).injectViewMembers(this);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public BaseActivity getHostActivity() {
        return getBaseActivity();
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }
}
