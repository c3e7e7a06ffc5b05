/*
 * Tracks which list positions are checked and keeps a contextual action mode in step with them.
 * Callers change selectedPositions and then call notifyChanged, which starts, retitles or ends the
 * mode. When the mode is torn down by any route, onDestroyActionMode drops the reference and, if
 * rows are still checked, hands the clearing to the fragment.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.HashSet;

/**
 * The checked rows of a list fragment, and the contextual action bar shown while any row is
 * checked.
 */
public class SelectionHolder<F extends SelectableListFragment> implements ActionMode.Callback {

    public final F fragment;
    public final int menuRes;
    /**
     * The set's size becomes the action mode title, e.g. three checked rows show "3".
     */
    public HashSet<Integer> selectedPositions = new HashSet<>();
    public ActionMode actionMode;

    public SelectionHolder(F fragment, int menuRes) {
        this.fragment = fragment;
        this.menuRes = menuRes;
    }

    public BaseActivity getActivity() {
        return (BaseActivity) fragment.getActivity();
    }

    public void clear() {
        selectedPositions.clear();
        notifyChanged();
    }

    /**
     * Starts the action bar when rows are checked, updates its count, and ends it when none are.
     */
    public void notifyChanged() {
        if (selectedPositions.isEmpty()) {
            if (actionMode != null) {
                actionMode.finish();
            }
        } else if (menuRes != 0 && fragment.getActivity() != null) {
            if (actionMode == null) {
                actionMode = fragment.getActivity().startActionMode(this);
            }
            // startActionMode may return null, so the title is set only when a mode exists.
            if (actionMode != null) {
                actionMode.setTitle(String.valueOf(selectedPositions.size()));
            }
        }
    }

    /**
     * With a live mode, finishing it leads to onDestroyActionMode, which does the clearing;
     * without one, the fragment is asked to clear its selection directly.
     */
    public void finish() {
        if (actionMode != null) {
            actionMode.finish();
        } else {
            fragment.clearSelection();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(menuRes, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Dropping the reference first lets a later notifyChanged start a fresh mode instead of
        // reusing a finished one.
        actionMode = null;
        if (!selectedPositions.isEmpty()) {
            fragment.clearSelection();
        }
    }
}
