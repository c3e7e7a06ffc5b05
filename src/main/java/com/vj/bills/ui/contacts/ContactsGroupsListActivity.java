/*
 * Top-level screen with two fixed tabs, all contacts and groups, plus a floating menu for creating
 * either kind. The two list fragments are stored in fields both by the pager's createFragment and
 * by registerFragment. clearListSelections and the delayed refresh use those fields only when they
 * are set. Clicks open the contact or group detail screen for result with request code 10. In
 * select mode, picking a saved contact instead returns its id to the caller, and group clicks do
 * nothing.
 */
package com.vj.bills.ui.contacts;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.vj.fab.FloatingActionMenu;

import unnamed.ActivityClasses;
import unnamed.AnimRes;
import unnamed.BaseFragment2;
import unnamed.BasePagerAdapter;
import unnamed.DataListFragment;
import unnamed.DrawerTabActivity;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.SelectableListFragment;
import unnamed.StringRes;

public final class ContactsGroupsListActivity extends DrawerTabActivity<BaseFragment2, DataListFragment> {
    /**
     * Set by the pager or by registerFragment, and null until the first tab exists.
     */
    public ContactListFragment contactsFragment;
    public GroupListFragment groupsFragment;
    public FloatingActionMenu addMenu;

    /**
     * Static helper that forwards to selectContact. The new-contact floating button uses it with
     * id -1.
     */
    public static void openContact(ContactsGroupsListActivity activity, long id) {
        activity.selectContact(id);
    }

    @Override public BasePagerAdapter createPagerAdapter() {
        return new BasePagerAdapter(this) {
            @Override public CharSequence getTabTitle(int position) {
                if (position == 1) return getString(StringRes.contact_group_title);
                return getString(StringRes.contact_all_title);
            }

            @Override public Fragment createFragment(int position) {
                if (position == 1) return groupsFragment = new GroupListFragment();
                // Created without a group id, so this tab lists contacts with groupId -1.
                return contactsFragment = new ContactListFragment();
            }

            @Override public int getTabCount() {
                return 2;
            }
        };
    }

    @Override public void configureTabs() {
        super.configureTabs();
        // fill gravity, fixed mode
        getTabLayout().setTabGravity(TabLayout.GRAVITY_FILL);
        getTabLayout().setTabMode(TabLayout.MODE_FIXED);
    }

    @Override public int getTitleRes() {
        // In select mode the title asks the user to pick a contact.
        return isSelectMode() ? StringRes.contact_select : StringRes.contacts_and_groups_label;
    }

    @Override public void clearListSelections() {
        if (contactsFragment != null) {
            // Each list is reset with position -1, but only if it has been created.
            contactsFragment.getListView().setSelection(-1);
            contactsFragment.getListView().setItemChecked(-1, true);
        }
        if (groupsFragment != null) {
            groupsFragment.getListView().setSelection(-1);
            groupsFragment.getListView().setItemChecked(-1, true);
        }
    }

    @Override public void setupFloatingButtons() {
        View floatingContact = findViewById(IdRes.contact_group_float_contact);
        // Either floating button may be absent from the layout, so both are null-checked. An id of
        // -1 opens an empty detail screen for a new item.
        if (floatingContact != null) floatingContact.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                openContact(ContactsGroupsListActivity.this, -1);
            }
        });

        View floatingGroup = findViewById(IdRes.contact_group_float_group);
        if (floatingGroup != null) floatingGroup.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                openGroup(-1);
            }
        });
    }

    @Override public int getDrawerMenuId() {
        return IdRes.drawer_menu_contacts;
    }

    @Override public int getLayoutId() {
        return LayoutRes.contact_group_list_main;
    }

    @Override public void onReload() {}

    @Override public final void onHidden() {}

    @Override public void onFragmentsReady() {

    }

    /**
     * The reload runs 100 ms after the base refresh. As in clearListSelections, only lists that
     * the pager has already created are reloaded; a list made later loads itself.
     */
    @Override public void refreshFragments() {
        super.refreshFragments();
        getHandler().postDelayed(new Runnable() {
            @Override public void run() {
                if (contactsFragment != null) {
                    contactsFragment.reloadItems();
                    contactsFragment.refresh(true);
                }
                if (groupsFragment != null) {
                    groupsFragment.reloadItems();
                    groupsFragment.refresh(true);
                }
            }
        }, 100);
    }

    /**
     * Adopts the fragment the pager reports, replacing a cached one only when it is a different
     * instance, so the fields point at the live lists.
     */
    @Override public void registerFragment(DataListFragment fragment) {
        if (fragment instanceof GroupListFragment && fragment != groupsFragment)
            groupsFragment = (GroupListFragment) fragment;
        else if (fragment instanceof ContactListFragment && fragment != contactsFragment)
            contactsFragment = (ContactListFragment) fragment;
    }

    @Override public void onItemClick(SelectableListFragment parent, long id) {
        // In select mode a group click is ignored. Otherwise groups open their detail screen and
        // contacts go to selectContact.
        if (!isSelectMode() || !(parent instanceof GroupListFragment))
            if (parent instanceof GroupListFragment) openGroup(id);
            else selectContact(id);
    }

    @Override public final void setupFloatingMenu() {
        // The current addMenu is passed in, and it is null on the first call.
        addMenu = createMenu(getFloatingMenuId(), addMenu);
        // Hidden at once without animation, then shown with animation 100 ms later. The show and
        // hide animations are set at that point for later use.
        addMenu.hideMenuButton(false);
        setupFloatingButtons();

        getHandler().postDelayed(new Runnable() {
            @Override public void run() {
                addMenu.showMenuButton(true);
                addMenu.setMenuButtonShowAnimation(AnimationUtils.loadAnimation(getBaseContext(), AnimRes.show_from_bottom));
                addMenu.setMenuButtonHideAnimation(AnimationUtils.loadAnimation(getBaseContext(), AnimRes.hide_to_bottom));
            }
        }, 100);
        addMenu.setClosedOnTouchOutside(true);
    }

    @Override public int getFloatingMenuId() {
        return IdRes.contact_group_float_menu;
    }

    public final void selectContact(long id) {
        // In select mode a saved contact (id > 0) is returned under the "selectedCatId" extra and
        // the screen closes. An id of -1 still opens a new-contact screen.
        if (isSelectMode() && id > 0) {
            Intent intent = new Intent();
            intent.putExtra("selectedCatId", id);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, ((ActivityClasses) navigator).getContactDetailActivity());
            intent.putExtra("item_id", id);
            // Request code 10 is also used by openGroup.
            startActivityForResult(intent, 10);
        }
    }

    public void openGroup(long id) {
        Intent intent = new Intent(this, ((ActivityClasses) navigator).getGroupDetailActivity());
        intent.putExtra("item_id", id);
        startActivityForResult(intent, 10);
    }
}
