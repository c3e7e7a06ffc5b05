/*
 * Fragment base that injects its members in two steps: non-view members in onCreate, and view
 * members in onViewCreated once the view hierarchy exists. View lookups go through rootView, which
 * subclasses set; fragment lookups go through the child fragment manager.
 */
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
        // The fragment is already attached in onCreate, so getActivity gives the injector's
        // context.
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

    public <T extends View> T findView(int id) {
        // rootView must be set before any lookup. The cast is unchecked, so a view of the wrong
        // type only fails where the caller uses it.
        return (T) rootView.findViewById(id);
    }

    public <T extends Fragment> T findChildFragment(int id, Class<T> cls) {
        // Returns null when no child fragment has that id, and throws ClassCastException when it
        // has another type.
        return cls.cast(getChildFragmentManager().findFragmentById(id));
    }

    public View findViewById(int id) {
        return findView(id);
    }

    public <T extends Fragment> T findFragmentById(int id, Class<T> cls) {
        return findChildFragment(id, cls);
    }

    public <T extends Fragment> T findFragment(int id, Class<T> cls) {
        return findChildFragment(id, cls);
    }

}
