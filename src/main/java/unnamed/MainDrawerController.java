/*
 * Drives a navigation drawer that switches between two menus: the main list of screens and a list
 * of stored profile instances. updateDrawerMenu rebuilds the NavigationView menu from the
 * selectedMenu value held by the injected NavigationDrawer; tapping the header texts or profile
 * selector flips that value and rebuilds. onNavigationItemSelected routes a chosen item either to
 * an activity or to a change of selected instance. An instance change stores the new id in shared
 * preferences, reloads the activity component, refreshes data and redraws the header through
 * refreshInstanceHeader. DrawerStateListener records in preferences that the drawer has been used.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.provider.BaseColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.navigation.NavigationView;
import com.vj.app.contract.NavigationDrawer;
import com.vj.app.contract.NavigationDrawer.DrawerMenu;
import com.vj.bills.ui.InstEditActivity;
import com.vj.bills.ui.InstListActivity;
import com.vj.bills.ui.helper.BillScreen;
import com.vj.cats.ui.about.AboutActivity;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class MainDrawerController implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    public DrawerActionToggle drawerListener;
    @Inject
    public NavigationDrawer navigationDrawer;

    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public FrameLayout contentFrame;

    /**
     * Whether the cloud features item is hidden in the drawer; resolved once
     */
    public Boolean featuresItemHidden;

    //drawer header views
    public ImageView profileImage;
    /**
     * nameText shows the selected instance name and emailText its default currency, as filled by
     * refreshInstanceHeader; both are also click targets that toggle the menu.
     */
    public TextView nameText, emailText;
    public View headerView, profileSelector;

    public NavigationActivity activity;

    /**
     * Set once the nav view drawer has been opened or closed, so the preference is written at most
     * once per controller; nothing in this class reads the stored flag back.
     */
    public boolean userLearnedDrawer;

    /**
     * Reference to all instances. Required to change the instance when user changes from list
     */
    public Map<Integer, Long> instanceIds;

    public Map<Integer, Long> menuCounts;
    public FrameLayout arrowLayout;
    public LinearLayout profileLayout;

    /**
     * Exactly one of these is visible after each rebuild: arrowUpText with the instance menu,
     * arrowDownText with the main menu.
     */
    public TextView arrowUpText, arrowDownText;

    public Button upgradeButton;

    public LinearLayout footerLayout;

    @Inject
    public CategoryStore iconFonts;

    @Inject
    public ActivityProvider routeProvider;

    @Inject
    public AppComponent prefsStore;

    @Inject
    public FlagsProvider permissionStore;

    /**
     * Sets only activity; every other field is left for outside code to assign before the other
     * methods are used.
     */
    public MainDrawerController(NavigationActivity activity) {
        this.activity = activity;
    }

    /**
     * Fills the drawer header with the selected instance's name, its default currency and its
     * photo, which PhotoLoadTask loads for the image view.
     */
    public final void refreshInstanceHeader() {
        long instanceId = ((ActivityComponentImpl) getComponent()).getSelectedId();
        String name;
        // If the name lookup throws, the error is logged, the selection is reset through
        // selectInstance(-1L), and the id and name are read again, so the header falls back to
        // whatever getSelectedId reports after the reset.
        try {
            name = ((ActivityComponentImpl) getComponent()).getInstanceStore().getInstanceName(instanceId);
        } catch (Exception ex) {
            try {
                // Logging is wrapped so a failure inside Crashlytics cannot stop the fallback
                // below.
                Crashlytics.logException(ex);
            } catch (Throwable t) {
                // ignored
            }
            ((PrefsStore) prefsStore).selectInstance(-1L);
            instanceId = ((ActivityComponentImpl) getComponent()).getSelectedId();
            // The retry is not guarded, so an exception here reaches the caller.
            name = ((ActivityComponentImpl) getComponent()).getInstanceStore().getInstanceName(instanceId);
        }
        // The currency is read for instanceId after any fallback, so it matches the name shown.
        emailText.setText(activity.getString(StringRes.inst_default_curr, ((ActivityComponentImpl) getComponent()).getInstanceStore().getCurrency(instanceId)));


        nameText.setText(name);

        // A new task is started on every call with the current image view and instance id.
        new PhotoLoadTask(activity, profileImage, instanceId).execute();
    }

    /**
     * Always use this method to update menu. Method will identify the drawer menu & build the items
     */
    public final void updateDrawerMenu() {

        // A null selection is treated as the main menu and written back, so later toggles and
        // selections see the same value.
        NavigationDrawerImpl drawer = (NavigationDrawerImpl) navigationDrawer;

        if (drawer.selectedMenu == null) {
            drawer.selectedMenu = DrawerMenu.Settings;
        }

        MenuItem checkedItem = null;

        if (drawer.selectedMenu == DrawerMenu.Profile_Instances) {
            // Both branches clear and reinflate the menu, so items added by an earlier build never
            // pile up.
            navigationView.getMenu().clear();
            navigationView.inflateMenu(MenuRes.drawer_main_email);

            Cursor cursor = ((ActivityComponentImpl) getComponent()).getInstanceStore().queryInstances();
            // Rebuilt on every instance-menu build, mapping each item id back to its instance id
            // for onNavigationItemSelected.
            this.instanceIds = new HashMap<>(cursor.getCount());

            for (boolean next = cursor.moveToFirst(); next; next = cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("instName"));
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
                // Menu ids are instance ids narrowed to int; instance 42 becomes item 42, and
                // instanceIds maps 42 back to 42L for the selection handler.
                int menuId = new Long(id).intValue();
                MenuItem item = navigationView.getMenu().add(Menu.NONE, menuId, Menu.NONE, name);
                item.setIcon(DrawableRes.ic_vector_profile);
                item.getIcon().setColorFilter(activity.getResources().getColor(ColorRes.colorAccent), PorterDuff.Mode.SRC_IN);
                instanceIds.put(menuId, id);
            }
            cursor.close();

            // 1000000000 and 999999999 are the fixed ids of the add and manage entries;
            // onNavigationItemSelected tests for these two values before treating an id as an
            // instance.
            navigationView.getMenu().add(Menu.NONE, 1000000000, Menu.NONE, activity.getString(StringRes.menu_add_profile_title)).setIcon(DrawableRes.ic_vector_plus);
            navigationView.getMenu().add(Menu.NONE, 999999999, Menu.NONE, activity.getString(StringRes.prefTitleManageInstance)).setIcon(DrawableRes.ic_vector_settings);

            arrowUpText.setVisibility(View.VISIBLE);
            arrowDownText.setVisibility(View.GONE);

            // Checks the item of the selected instance; findItem gives null when that id is not
            // listed, which the check at the end handles.
            int id = new Long(((ActivityComponentImpl) getComponent()).getSelectedId()).intValue();
            checkedItem = navigationView.getMenu().findItem(id);

        } else {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(MenuRes.drawer_main);

            // featuresItemHidden is resolved on the first build: the cloud features entry is hidden
            // when this flavour has no features screen.
            if(featuresItemHidden == null) {

                // checkFeatures is queried once per controller, but the hide step below runs on
                // every rebuild because inflateMenu brings the item back.
                featuresItemHidden = !((AppActivityProvider) routeProvider).checkFeatures();
            }

            if (featuresItemHidden) {
                navigationView.getMenu().findItem(IdRes.drawer_menu_features_cloud).setVisible(false);
            }

            arrowDownText.setVisibility(View.VISIBLE);
            arrowUpText.setVisibility(View.GONE);

            // The main menu checks the item whose id the activity reports as current, if that id
            // is in the menu.
            checkedItem = navigationView.getMenu().findItem(activity.getCurrentMenuItemId());
        }
        if (checkedItem != null) {
            checkedItem.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {

        // Header taps flip selectedMenu between Settings and Profile_Instances and rebuild; views
        // other than these three and upgradeButton are ignored.
        if (view == emailText || view == nameText || profileSelector == view) {
            NavigationDrawerImpl drawer = (NavigationDrawerImpl) navigationDrawer;
            DrawerMenu menu = (drawer.selectedMenu == DrawerMenu.Settings ? DrawerMenu.Profile_Instances : DrawerMenu.Settings);
            drawer.selectedMenu = menu;
            updateDrawerMenu();
        } else {
            if (view == upgradeButton) {
                // Opens the same features subscription screen as the cloud features menu item.
                Intent intent = new Intent(activity, ((ActivityProviderImpl) routeProvider).getFeaturesSubscriptionActivity());
                activity.startActivity(intent);
                return;
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        NavigationDrawerImpl drawer = (NavigationDrawerImpl) navigationDrawer;
        // Same null default as updateDrawerMenu, since a selection can arrive before any toggle.
        if (drawer.selectedMenu == null) {
            drawer.selectedMenu = DrawerMenu.Settings;
        }

        //by default, every selection should close the drawer
        boolean closeDrawer = true;

        // In the main menu each resource id maps to one screen; an unknown id is reported and then
        // thrown as IllegalArgumentException.
        if (drawer.selectedMenu == DrawerMenu.Settings) {

            if (id == IdRes.drawer_menu_dashboard) {
                activity.startActivity(newIntent(((ActivityProviderImpl) routeProvider).getDashboardActivity()));
            } else {
                if (id == IdRes.drawer_menu_reports) {
                    activity.startActivity(newIntent(((ActivityProviderImpl) routeProvider).getBillsReportsAndChartsActivity()));
                } else if (id == IdRes.drawer_menu_bills_list) {
                    activity.startActivity(newIntent(((ActivityProviderImpl) routeProvider).getBillReportListActivity()));
                } else if (id == IdRes.drawer_menu_bills_calender) {
                    activity.startActivity(newIntent(((ActivityProviderImpl) routeProvider).getCalendarBillActivity()));
                } else if (id == IdRes.drawer_menu_bills_upcoming) {
                    // The four status entries share one list screen and differ only in the
                    // BillScreen extra passed by openBillScreen.
                    openBillScreen(BillScreen.Upcoming);
                } else if (id == IdRes.drawer_menu_overdue) {
                    openBillScreen(BillScreen.Overdue);
                } else if (id == IdRes.drawer_menu_paid) {
                    openBillScreen(BillScreen.Paid);
                } else if (id == IdRes.drawer_menu_unpaid) {
                    openBillScreen(BillScreen.Unpaid);
                } else if (id == IdRes.drawer_menu_bills_recurring) {
                    activity.startActivity(newIntent(((ActivityProviderImpl) routeProvider).getRecurBillConfListActivity()));
                } else if (id == IdRes.drawer_menu_categories) {
                    activity.startActivity(newIntent(((ActivityProviderImpl) routeProvider).getCatListActivity()));
                } else if (id == IdRes.drawer_menu_contacts) {

                    // Contacts and labels are both gated by isContactsLocked; when locked, a toast
                    // is shown and the drawer stays open.
                    if (!((FlagsProviderImpl) permissionStore).isContactsLocked()) {
                        activity.startActivity(newIntent(((ActivityProviderImpl) routeProvider).getContactsGroupsListActivity()));
                    } else {
                        ErrorToaster.show(activity);
                        closeDrawer = false;
                    }
                } else if (id == IdRes.drawer_menu_labels) {
                    if (!((FlagsProviderImpl) permissionStore).isContactsLocked()) {
                        activity.startActivity(newIntent(((ActivityProviderImpl) routeProvider).getLabelListActivity()));
                    } else {
                        ErrorToaster.show(activity);
                        closeDrawer = false;
                    }
                } else if (id == IdRes.drawer_menu_settings) {
                    activity.startActivity(newIntent(((ActivityProviderImpl) routeProvider).getPreferencesActivity()));
                } else if (id == IdRes.drawer_menu_about) {
                    activity.startActivity(newIntent(AboutActivity.class));
                } else if (id == IdRes.drawer_menu_features_cloud) {
                    activity.startActivity(newIntent(((ActivityProviderImpl) routeProvider).getFeaturesSubscriptionActivity()));
                } else {
                    // The id is reported before the throw, since the exception ends the handler.
                    AppUtils.report(activity, "Invalid DrawerItem selected: " + id, true);
                    throw new IllegalArgumentException("Invalid DrawerItem selected: " + id);
                }
            }
        } else {
            // Menu ids are instance ids, except for the add and manage entries
            if (id == 1000000000) {
                Intent intent = new Intent(activity, InstEditActivity.class);
                // The add entry passes -1L under the same extra key that editInstance fills with
                // an existing instance id.
                intent.putExtra("sdlfknl", -1L);
                activity.startActivity(intent);
            } else if (id == 999999999) {
                activity.startActivity(new Intent(activity, InstListActivity.class));
            } else {
                // The map is filled only by the instance-menu build, and an id missing from it
                // fails on unboxing to long.
                long selectedId = instanceIds.get(id);


                // Choosing the instance that is already selected changes nothing and leaves the
                // drawer open.
                if (selectedId != ((PrefsStore) prefsStore).getSelectedInstanceId()) {

                    // Captured before the selection changes, so the previously checked item can be
                    // unchecked below.
                    int currentMenuId = new Long(((ActivityComponentImpl) getComponent()).getSelectedId()).intValue();
                    PrefsStore store = (PrefsStore) prefsStore;
                    SharedPreferences.Editor editor = store.getPreferences().edit();
                    // apply updates the in-memory preferences at once and persists in the
                    // background; the component then reloads the instance and refreshes data
                    // before the header is redrawn.
                    editor.putLong("selectedInstance", selectedId);
                    editor.apply();
                    ((ActivityComponentImpl) getComponent()).reloadInstance();
                    ((ActivityComponentImpl) getComponent()).refreshData();

                    refreshInstanceHeader();

                    // The old selection has no entry when its instance is not in the list.
                    MenuItem currentItem = navigationView.getMenu().findItem(currentMenuId);
                    if (currentItem != null) {
                        currentItem.setChecked(false);
                    }
                    // This item exists because its id came from a selection in this menu.
                    navigationView.getMenu().findItem(id).setChecked(true);
                } else {
                    closeDrawer = false;
                }
            }
        }
        if (closeDrawer) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // Returns true exactly when the drawer closes; returning false tells NavigationView not to
        // show the item as selected, as for a locked entry or an unchanged instance.
        return closeDrawer;
    }

    /**
     * Opens the instance editor with the given id under the same sdlfknl extra used by the add
     * entry.
     */
    public final void editInstance(long instanceId) {
        Intent intent = new Intent(activity, InstEditActivity.class);
        intent.putExtra("sdlfknl", instanceId);
        activity.startActivity(intent);
    }

    /**
     * Instance, summary and selection access all go through this component, fetched from the
     * activity on each call.
     */
    public final ActivityComponent getComponent() {
        return activity.getActivityComponent();
    }

    public void openBillScreen(BillScreen screen) {
        Intent intent = newIntent(((ActivityProviderImpl) routeProvider).getBillListActivity());
        // The screen value travels under the key billScren, which the receiving screen must read
        // with the same spelling.
        intent.putExtra("billScren", screen);
        activity.startActivity(intent);
    }

    public final Intent newIntent(Class<? extends BaseActivity> cls) {
        return new Intent(activity, cls);
    }

    /**
     * Toggle bound to the activity toolbar; drawerLayout and the toolbar are read at construction,
     * so drawerLayout must be assigned before an instance is created.
     */
    public final class DrawerStateListener extends DrawerActionToggle {

        public DrawerStateListener() {
            super(MainDrawerController.this.activity, MainDrawerController.this.drawerLayout, MainDrawerController.this.activity.getToolbar(), StringRes.navigation_drawer_open, StringRes.navigation_drawer_close);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            // Opening and closing store the same flag, so whichever comes first records it.
            // userLearnedDrawer prevents repeated writes.
            if (drawerView != null && drawerView.getId() != IdRes.nav_view) {
                // Drawers other than the nav view forward to activity hooks instead: opening calls
                // onResumeHook and closing calls onPostLoad.
                activity.onResumeHook();
            } else if (!userLearnedDrawer) {
                userLearnedDrawer = true;
                SharedPreferences.Editor editor = ((BasePreferences) prefsStore).getPreferences().edit();
                editor.putBoolean("sdfdsfjewjsffjsoiewjsfl", true);
                editor.apply();
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            // A null drawerView takes the else branch, so it is treated like the nav view.
            if (drawerView != null && drawerView.getId() != IdRes.nav_view) {
                activity.onPostLoad();
            } else if (!userLearnedDrawer) {
                userLearnedDrawer = true;
                SharedPreferences.Editor editor = ((BasePreferences) prefsStore).getPreferences().edit();
                editor.putBoolean("sdfdsfjewjsffjsoiewjsfl", true);
                editor.apply();

            }
        }
    }
}
