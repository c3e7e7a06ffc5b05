/*
 * onPreLoad sets up the floating menu and then calls onFragmentsReady. refreshContent and
 * onActivityResult both end in refreshFragments, which by default only clears the list selections.
 * Subclasses supply the abstract steps.
 */
package unnamed;

import android.content.Intent;

import com.vj.fab.FloatingActionMenu;

import javax.inject.Inject;

/**
 * Drawer screen with tabs of list fragments and a floating add menu. Started with the skip flag it
 * is a picker.
 */
public abstract class DrawerTabActivity<F1, F2 extends DataListFragment> extends DrawerActivity
        implements SelectionCallbacks {

    @Inject
    public ActivityProvider navigator;

    public abstract void registerFragment(F2 fragment);

    public abstract void clearListSelections();

    public abstract void setupFloatingButtons();

    public abstract void setupFloatingMenu();

    public abstract int getFloatingMenuId();

    public abstract void onHidden();

    public abstract void onFragmentsReady();

    /**
     * Select mode is exactly the state of hasSkipFlag.
     */
    public boolean isSelectMode() {
        return hasSkipFlag();
    }

    /**
     * Delegates to findFab with the id and the current menu.
     */
    public FloatingActionMenu createMenu(int id, FloatingActionMenu current) {
        return findFab(id, current);
    }

    public void refreshFragments() {
        clearListSelections();
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
        refreshFragments();
    }

    @Override
    public void onPreLoad() {
        // Menu setup runs before onFragmentsReady, so that call can rely on the menu.
        setupFloatingMenu();
        onFragmentsReady();
    }

    @Override
    public void onFabClick() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragments are refreshed after every returned result, whatever the request and result
        // codes.
        refreshFragments();
    }
}
