/*
 * Shows one contact group in a pager: a details tab for editing and, once the group is saved, a
 * tab listing its contacts. The group id comes from the "item_id" extra. The adapter caches the
 * details fragment, and save, delete and onReload all use it. Deletion is confirmed here through a
 * dialog with a DeleteGroupListener, and deleteCallback then finishes with RESULT_OK. The menu
 * stored in onCreateOptionsMenu is toggled per page, and contact change events refresh the screen.
 */
package com.vj.bills.ui.contacts;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.tabs.TabLayout;
import com.vj.app.contract.DataChangeObserver;

import javax.inject.Inject;

import unnamed.ActivityClasses;
import unnamed.ActivityProvider;
import unnamed.AppComponent2;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BasePagerAdapter;
import unnamed.Callback;
import unnamed.ContactGroupDetailFragment;
import unnamed.DeleteGroupListener;
import unnamed.Group;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.MenuIds;
import unnamed.SelectableListFragment;
import unnamed.SelectionCallbacks;
import unnamed.StringRes;
import unnamed.StringUtils;

public class GroupDetailActivity extends BaseActivity
    implements SelectionCallbacks,
               DataChangeObserver.Listener
{
    /**
     * Cast to ActivityClasses in onItemClick to get the contact detail activity class.
     */
    @Inject public ActivityProvider navigator;
    /**
     * Set when the adapter creates tab 0, and used inside try blocks that log or cancel on an
     * exception.
     */
    public ContactGroupDetailFragment groupFragment;
    public Menu menu;
    public Callback deleteCallback = new Callback() {
        @Override public void onComplete() {
            finishWithResult(RESULT_OK);
        }
    };

    @Override public BasePagerAdapter createPagerAdapter() {
        return new BasePagerAdapter(this) {
            @Override public CharSequence getTabTitle(int position) {
                if (position == 1) return getString(StringRes.contacts_list);
                return getString(StringRes.group_details);
            }

            @Override public Fragment createFragment(int position) {
                if (position == 1)
                    return ContactListFragment.newInstance(GroupDetailActivity.this.getGroupId());
                return groupFragment = ContactGroupDetailFragment.newInstance(GroupDetailActivity.this.getGroupId());
            }

            @Override public int getTabCount() {
                // A group id of 0, or the -1 default, means a new group, which gets only the
                // details tab.
                return GroupDetailActivity.this.getGroupId() > 0 ? 2 : 1;
            }
        };
    }

    @Override public void configureTabs() {
        super.configureTabs();
        // fill gravity, fixed mode
        getTabLayout().setTabGravity(TabLayout.GRAVITY_FILL);
        getTabLayout().setTabMode(TabLayout.MODE_FIXED);
    }

    @Override public void onReload() {
        try {
            BasePagerAdapter pagerAdapter = (BasePagerAdapter) getViewPager().getAdapter();
            // Clears the cached group and reloads it by id with true. Then the contacts tab is
            // refreshed, but only if the pager has created it.
            groupFragment.group = null;
            groupFragment.loadGroup(getGroupId(), true);

            Fragment fragment = pagerAdapter.getFragment(1);
            if (fragment != null)
                ((ContactListFragment) fragment).refresh(true);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignore) {}
        }
    }

    @Override public void updateTitle() {
        CharSequence title = null;
        try {
            if (getGroupId() > 0) {
                Group group = ((AppComponent2) getActivityComponent()).getRepository().getGroup(getGroupId());
                // A saved group's non-empty name replaces the title only when no custom title is
                // set and the toolbar exists. Otherwise, or on any exception, super.updateTitle
                // runs.
                if (getCustomTitle() == null && toolbar != null && StringUtils.isNotEmpty(group.name))
                    title = group.name;
            }
        } catch (Exception ignore) {}
        if (title != null) toolbar.setTitle(title);
        else super.updateTitle();
    }

    @Override public int getTitleRes() {
        return StringRes.group_new;
    }

    public long getGroupId() {
        // Returns -1 when the extra is absent, and the > 0 checks treat that as an unsaved group.
        return getIntent().getLongExtra("item_id", -1L);
    }

    @Override public int getLayoutId() {
        return LayoutRes.bill_detail;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.cat_detail, menu);
        // Uses the same cat_detail menu as the contact screen, and hideDelete hides delete from
        // the start.
        if (getIntent().getBooleanExtra("hideDelete", false)) {
            MenuItem delete = menu.findItem(IdRes.menuCatDelete);
            delete.setVisible(false);
        }
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        try {
            if (id == IdRes.menuCatSave) {
                // Finishes only when saveGroup succeeds; the click is consumed either way.
                if (groupFragment.saveGroup()) finishWithResult(RESULT_OK);
                return true;
            }
            if (id == IdRes.menuCatDelete) {
                ContactGroupDetailFragment fragment = groupFragment;
                // An unsaved group (id below 1) cannot be deleted, so only a warning toast is
                // shown. Otherwise a confirm dialog runs a DeleteGroupListener that holds
                // deleteCallback.
                if (fragment.group.id < 1L) {
                    AppUtils.showToast(fragment.getBaseActivity(),
                        fragment.getBaseActivity().getString(StringRes.delete_unsaved_warn), Toast.LENGTH_SHORT);
                } else {
                    DeleteGroupListener listener = new DeleteGroupListener(fragment, deleteCallback);
                    AppUtils.showConfirmDialog(fragment.getBaseActivity(), listener,
                        fragment.getString(StringRes.group_delete_warn));
                }
                return true;
            }
        } catch (Exception ex) {
            try {
                Crashlytics.logException(ex);
            } catch (Throwable ignore) {}
            // Any exception from save or delete is logged and closes the screen with
            // RESULT_CANCELED.
            finishWithResult(RESULT_CANCELED);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Save and delete appear only on the details tab. Delete also needs a saved group, and no
     * hideDelete extra from the caller.
     */
    @Override public void onPageSelected(int position) {
        MenuItem miSave = menu.findItem(IdRes.menuCatSave);
        MenuItem miDelete = menu.findItem(IdRes.menuCatDelete);
        if (position == 0) {
            miSave.setVisible(true);
            miDelete.setVisible(getGroupId() > 0 && !getIntent().getBooleanExtra("hideDelete", false));
        } else {
            miSave.setVisible(false);
            miDelete.setVisible(false);
        }
    }

    @Override public void onSelectionChanged(Object fragment) {
        onSaved();
    }

    public void onSaved() {}

    @Override public void onItemClick(SelectableListFragment parent, long id) {
        // Rows in the contacts tab are contacts, so a click opens the contact detail screen for
        // that id without requesting a result.
        Intent intent = new Intent(this, ((ActivityClasses) navigator).getContactDetailActivity());
        intent.putExtra("item_id", id);
        startActivity(intent);
    }

    @Override public void onDataChanged(DataChangeObserver.EventType eventType, DataChangeObserver.Operation operation, Object object, Object value) {
        // Only contact events refresh this screen; all other event types are ignored.
        if (eventType == DataChangeObserver.EventType.CONTACT) refresh();
    }

}
