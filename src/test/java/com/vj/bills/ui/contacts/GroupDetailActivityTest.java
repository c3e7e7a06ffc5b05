/*
 * Robolectric test of the group editor, taking one group through create, rename and delete. open
 * builds the screen from an item_id extra, -1 for a new group, and drains the main looper. dialog
 * fetches the latest shown dialog, which serves both the member picker and the delete
 * confirmation.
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
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.BillRecord;
import unnamed.ContactGroupDetailFragment;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    private AppComponent2 app;
    private long inst;

    @Before
    public void setUp() {
        app = AppApplication.component();
        inst = app.getInstanceId();
    }

    private static GroupDetailActivity open(long id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("item_id", id);
        GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        // Twenty rounds of idling and 20 ms sleeps give the group and contact loads time to reach
        // the main thread before the test reads the form.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void addEditAndDeleteGroupWithMembers() throws Exception {
        app.getContactDao().insertContact(new BillRecord(-1, "Anna"), inst);
        app.getContactDao().insertContact(new BillRecord(-1, "Bob"), inst);
        GroupDetailActivity activity = open(-1);
        ContactGroupDetailFragment form = activity.groupFragment;
        form.nameInput.setText("Family");
        // Clicking the first chip opens the member picker; choosing row 0 (Anna) and confirming
        // must leave two chips in the container.
        form.chipContainer.getChildAt(0).performClick();
        ListView choices = dialog().getListView();
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, form.chipContainer.getChildCount());
        // Saving finishes the screen and fills form.group.id, which the DAO checks below use; the
        // member list's toString is expected to read [Anna].
        shadowOf(activity).clickMenuItem(R.id.menuCatSave);
        assertTrue(activity.isFinishing());
        long id = form.group.id;
        assertEquals("Family", app.getContactDao().getGroup(id).name);
        assertEquals("[Anna]", app.getContactDao().getContactsInGroup(inst, id).toString());

        GroupDetailActivity group = open(id);
        assertEquals("Family", group.toolbar.getTitle().toString());
        // Page 1 of the pager holds the members list, which shows the one saved member.
        ContactListFragment members = (ContactListFragment) group.pagerAdapter.getFragment(1);
        assertEquals(1, members.getListView().getCount());
        group.groupFragment.nameInput.setText("Home");
        shadowOf(group).clickMenuItem(R.id.menuCatSave);
        assertEquals("Home", app.getContactDao().getGroup(id).name);

        GroupDetailActivity delete = open(id);
        // Confirming the delete sets RESULT_OK and removes the group, but both contacts stay, as
        // the all-contacts query with group id -1 shows.
        shadowOf(delete).clickMenuItem(R.id.menuCatDelete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        assertTrue(app.getContactDao().getGroupsByInstance(inst).isEmpty());
        assertEquals(2, app.getContactDao().getContactsInGroup(inst, -1).size());
    }
}
