/*
 * Base fragment that inflates the layout from getLayoutId and, once the view exists, runs a chain
 * of hooks ending in setupViews. Both the layout id and the setup step are layered, so a subclass
 * may override at any level.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A fragment whose view is its layout (getLayoutId); setupViews then finds and fills the views.
 */
public abstract class LayoutFragment extends BaseFragment {

    /**
     * The three layout getters delegate downward to getLayoutResource, which returns 0; a subclass
     * must override one of them, since 0 is not a layout that can be inflated.
     */
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return getLayoutResource();
    }

    public int getLayoutResource() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs initViews, findViews, bindViews, then setupViews; an override that skips super cuts
        // off the later steps.
        initViews();
    }

    public void initViews() {
        findViews();
    }

    public void findViews() {
        bindViews();
    }

    public void bindViews() {
        setupViews();
    }

    public void setupViews() {
    }

    public BaseActivity getTypedActivity() {
        return getBaseActivity();
    }

    /**
     * Adds a child fragment that has no view of its own in this layout.
     */
    public void addFragment(Fragment fragment) {
        // A fragment that is already added is only shown, because FragmentManager refuses to add
        // the same instance twice.
        if (fragment.isAdded()) {
            getChildFragmentManager().beginTransaction().show(fragment).commit();
            return;
        }
        // Added with no container view, so it takes no place in this layout.
        getChildFragmentManager().beginTransaction().add(fragment, null).commit();
    }
}
