/*
 * Drives the main calendar activity under Robolectric through its navigation drawer. The tests
 * cover which screens it opens, which items are locked for a user without premium, the licence
 * dialog and switching profiles from the drawer header. Each test builds the activity and then
 * calls settle, so that work posted to the main looper runs before the asserts. That work includes
 * the licence stub's answer, which arrives after the check call has returned.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.vj.bills.ui.CalendarBill;
import com.vj.bills.ui.categories.CatListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {

    /**
     * Runs the main looper's queued tasks 40 times with a 20 ms sleep between runs, about 0.8 s in
     * all, so tasks posted from other threads during the wait also run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void drawerOpensScreensChecksCurrentAndLocksContactsAndLabels() throws Exception {
        CalendarBill activity = Robolectric.buildActivity(CalendarBill.class).setup().get();
        settle();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.drawer_menu_bills_calender).isChecked());
        assertTrue(menu.findItem(R.id.drawer_menu_features_cloud).isVisible());

        // Categories are open to every user: the handler returns true and starts CatListActivity.
        assertTrue(activity.drawerController.onNavigationItemSelected(menu.findItem(R.id.drawer_menu_categories)));
        assertEquals(CatListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Without PaidFlags installed, labels and contacts are locked: the handler returns false,
        // nothing is started and the feature_locked toast is shown.
        assertFalse(activity.drawerController.onNavigationItemSelected(menu.findItem(R.id.drawer_menu_labels)));
        assertFalse(activity.drawerController.onNavigationItemSelected(menu.findItem(R.id.drawer_menu_contacts)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.feature_locked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void licenceCheckShowsUnlicensedDialog() throws Exception {
        CalendarBill activity = Robolectric.buildActivity(CalendarBill.class).setup().get();
        settle();
        // The dialog exists only after settle, because the licence stub posts its NOT_LICENSED
        // answer to the main looper.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(com.google.android.vending.licensing.R.string.unlicensed_dialog_body),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void headerSwitchesTheSelectedProfile() throws Exception {
        // This must come before the activity is built, so the new injector gives it premium flags.
        PaidFlags.install(RuntimeEnvironment.getApplication());
        CalendarBill activity = Robolectric.buildActivity(CalendarBill.class).setup().get();
        settle();
        AppComponent2 component = (AppComponent2) activity.getComponent();
        // The id -1 adds a new profile. Its returned id also serves as the drawer menu item id
        // used by findItem below.
        long work = component.getInstanceDao().saveInstance(-1, "Work", 2);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.drawer_menu_features_cloud).isVisible());
        activity.drawerController.nameText.performClick();
        // One selection updates the stored preference, the activity component's selected id and
        // the header name together.
        assertTrue(activity.drawerController.onNavigationItemSelected(menu.findItem((int) work)));
        assertEquals(work, activity.prefs.getSelectedInstanceId());
        assertEquals(work, ((ActivityComponentImpl) activity.getActivityComponent()).getSelectedId());
        assertEquals("Work", activity.drawerController.nameText.getText().toString());

        // A selection that the data lacks, as after restoring a backup with fewer profiles.
        long first = menu.getItem(0).getItemId();
        activity.prefs.setSelectedInstance(work + 1);
        // Even with a stored selection that no profile has, choosing the first profile works and
        // moves both the stored selection and the check mark to it.
        assertTrue(activity.drawerController.onNavigationItemSelected(menu.findItem((int) first)));
        assertEquals(first, activity.prefs.getSelectedInstanceId());
        assertTrue(menu.findItem((int) first).isChecked());
    }
}
