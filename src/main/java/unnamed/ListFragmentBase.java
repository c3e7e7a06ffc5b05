/*
 * Base for list fragments that keep the host activity as their selection listener.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

/**
 * List fragment that tells its screen which row was chosen.
 */
public abstract class ListFragmentBase extends ListFragment {

    public SelectionCallbacks itemSelectedListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is only set when the host implements SelectionCallbacks; otherwise the
        // field keeps its old value, which is null on first attach.
        if (activity instanceof SelectionCallbacks) {
            itemSelectedListener = (SelectionCallbacks) activity;
        }
    }

    public FragmentActivity getListActivity() {
        return getActivity();
    }
}
