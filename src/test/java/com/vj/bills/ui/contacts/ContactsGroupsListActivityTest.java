/*
 * Robolectric tests for the combined contacts and groups screen. Each test seeds rows through the
 * application component's contact and bill DAOs under the instance id read in setUp, starts the
 * activity and drains the main looper. It then drives list taps, colour-swatch taps, floating
 * buttons and action-mode menu items. Results are checked through the intents the activity starts,
 * the result it sets and what the DAO returns afterwards.
 */
package com.vj.bills.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.Bill;
import unnamed.BillRecord;
import unnamed.Group;
import unnamed.R;
import unnamed.SelectionHolder;

@RunWith(RobolectricTestRunner.class)
public class ContactsGroupsListActivityTest {

    private AppComponent2 app;
    /**
     * Read afresh before each test; every insert and query below passes inst, so seeded rows and
     * the rows the screen loads belong to the same instance.
     */
    private long inst;

    @Before
    public void setUp() {
        app = AppApplication.component();
        inst = app.getInstanceId();
    }

    /**
     * Twenty rounds of running queued main-looper tasks and sleeping 20 ms, about 400 ms in all.
     * This gives work done off the main thread time to post its results back; one idle alone would
     * run only what is already queued.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Inserted with id -1; the tests later compare contact.id with intent extras, so they rely on
     * insertContact writing the new id into this object.
     */
    private BillRecord contact(String name) {
        BillRecord contact = new BillRecord(-1, name);
        app.getContactDao().insertContact(contact, inst);
        return contact;
    }

    /**
     * Group id -1 serves as all contacts: in the last test stored(-1) includes Bob, who belongs to
     * no group.
     */
    private List<String> stored(long groupId) {
        List<String> names = new ArrayList<>();
        for (BillRecord contact : app.getContactDao().getContactsInGroup(inst, groupId)) {
            names.add(contact.name);
        }
        return names;
    }

    private ContactsGroupsListActivity start(Intent intent) throws InterruptedException {
        ContactsGroupsListActivity activity = Robolectric.buildActivity(ContactsGroupsListActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Passes a null view but the adapter's id for the row, so the click listener sees the same
     * position and id a real tap would give.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    /**
     * Builds a fresh row from the adapter and clicks its colour text view; the selection test
     * relies on this click selecting the row and opening selection.actionMode.
     */
    private static void tapSwatch(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.contactListRowTextColor).performClick();
    }

    @Test
    public void tabsListContactsAndGroupsAndOpenTheirScreens() throws Exception {
        BillRecord anna = contact("Anna");
        Group family = new Group(0, "Family");
        app.getContactDao().insertGroup(family, inst);
        ContactsGroupsListActivity activity = start(null);
        assertEquals(2, activity.getTabLayout().getTabCount());
        ListView contacts = activity.contactsFragment.getListView();
        ListView groups = activity.groupsFragment.getListView();
        assertEquals(1, contacts.getCount());
        assertEquals(1, groups.getCount());

        // Each tap must start the matching detail screen for a result, with item_id carrying the
        // tapped row's id.
        tap(contacts, 0);
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(anna.id, opened.getLongExtra("item_id", 0));
        tap(groups, 0);
        opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GroupDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(family.id, opened.getLongExtra("item_id", 0));

        // Both floating buttons open the same detail screens with item_id -1, the value used for a
        // new, unsaved item.
        activity.findViewById(R.id.contact_group_float_contact).performClick();
        opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(-1L, opened.getLongExtra("item_id", 0));
        activity.findViewById(R.id.contact_group_float_group).performClick();
        opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GroupDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(-1L, opened.getLongExtra("item_id", 0));
    }

    @Test
    public void refreshBeforeThePagerMadeItsTabsLeavesTheScreenRunning() throws Exception {
        contact("Anna");
        // The screen is resumed but not yet laid out, so the pager has made no tab when the
        // start's refresh runs.
        ActivityController<ContactsGroupsListActivity> controller =
                Robolectric.buildActivity(ContactsGroupsListActivity.class).create().start().postCreate(null).resume();
        for (int i = 0; i < 20; i++) {
            // idleFor advances the paused looper clock 50 ms per round, so tasks posted with a
            // delay also run, which idle() alone would leave pending.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Only now is the screen laid out; the list must still show the one seeded contact, so the
        // early refresh left the screen usable.
        controller.visible();
        settle();
        assertEquals(1, controller.get().contactsFragment.getListView().getCount());
    }

    @Test
    public void selectModeReturnsTheTappedContact() throws Exception {
        BillRecord anna = contact("Anna");
        // The boolean extra lsdjlksflwejflkdsm12 set to true puts the screen in select mode, where
        // a tap returns the row instead of opening it.
        ContactsGroupsListActivity activity = start(new Intent(RuntimeEnvironment.getApplication(),
                ContactsGroupsListActivity.class).putExtra("lsdjlksflwejflkdsm12", true));
        tap(activity.contactsFragment.getListView(), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(anna.id, shadowOf(activity).getResultIntent().getLongExtra("selectedCatId", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectedContactsAreDuplicatedOrDeletedButContactsInUseStay() throws Exception {
        Group family = new Group(0, "Family");
        app.getContactDao().insertGroup(family, inst);
        BillRecord anna = contact("Anna");
        anna.groupIds = Arrays.asList(family.id);
        app.getContactDao().saveContactGroups(anna);
        BillRecord bob = contact("Bob");
        // Bob is referenced by a bill, which is what later keeps him from being deleted.
        app.getBillDao().insertBill(new Bill(20, bob, 1, app.getDefaultCategoryId()), inst, false);
        ContactsGroupsListActivity activity = start(null);
        ListView list = activity.contactsFragment.getListView();
        SelectionHolder selection = activity.contactsFragment.selection;

        // Row 0 is Anna; duplicating her also copies her Family membership, giving two Annas in
        // the group and three rows in the list.
        tapSwatch(list, 0);
        selection.onActionItemClicked(selection.actionMode, new RoboMenuItem(R.id.menuListDuplicate));
        settle();
        assertEquals(Arrays.asList("Anna", "Anna", "Bob"), stored(-1));
        assertEquals(Arrays.asList("Anna", "Anna"), stored(family.id));
        assertEquals(3, list.getCount());

        // After the duplicate the rows are Anna, Anna, Bob, so this selects the copy of Anna and
        // Bob.
        tapSwatch(list, 1);
        tapSwatch(list, 2);
        selection.onActionItemClicked(selection.actionMode, new RoboMenuItem(R.id.menuListDelete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the confirm button's posted work before the longer settle lets the delete finish.
        // The in-use warning toast must show, Bob stays and only one Anna is removed.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        assertEquals(activity.getString(R.string.contact_inuse_warn_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Anna", "Bob"), stored(-1));
        assertEquals(2, list.getCount());
    }
}
