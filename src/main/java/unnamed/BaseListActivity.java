/*
 * Drawer screen around one list fragment. The fragment registers itself through setListFragment,
 * which stores it and then runs onListReady. The floating button is attached to the fragment's
 * list before loading and starts the subclass's add flow. Pick mode is read from the skip flag,
 * and returning from any started activity clears the selection.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import javax.inject.Inject;

/**
 * Drawer screen showing one list fragment, with an add button. Started with the skip flag it is a
 * picker: a tap returns the chosen id.
 */
public abstract class BaseListActivity<D, L extends BaseListFragment> extends DrawerActivity
        implements SelectionCallbacks<L> {

    @Inject
    public ActivityProvider navigator;
    public L listFragment;

    public abstract void setFragment(L fragment);

    public abstract void onListReady();

    public abstract void onAddClicked();

    @Override
    public void setListFragment(L fragment) {
        // The fragment is stored first, so onListReady can already use it.
        setFragment(fragment);
        onListReady();
    }

    public boolean isPickMode() {
        return hasSkipFlag();
    }

    public long getSelectionFilter() {
        return ((AppComponent2) getComponent()).getInstanceId();
    }

    public void clearSelection() {
    }

    public void onResumed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumed();
    }

    @Override
    public void onPreLoad() {
        // If no fragment has registered yet, the button is attached with a null list.
        attachFab(listFragment == null ? null : listFragment.getListView());
    }

    @Override
    public void onFabClick() {
        onAddClicked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after every result, whatever the request or result code.
        clearSelection();
    }
}
