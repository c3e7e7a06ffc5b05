/*
 * Robolectric tests for the contact detail screen: creating, editing and deleting a contact with a
 * group, refusing to delete a contact that bills refer to, the intents sent by the call, message
 * and email buttons, and the tabs that list only this contact's bills and attachments. open builds
 * the screen for a contact id, where -1 means a new contact, and drains the main looper so the
 * background load can fill the form; confirm presses the positive button of the newest dialog.
 * Every test inserts its data through the DAOs before opening the screen.
 */
package com.vj.bills.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vj.bills.db.data.AttachmentType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.Attachment;
import unnamed.AttachmentFragment;
import unnamed.Bill;
import unnamed.DateUtils;
import unnamed.BillRecord;
import unnamed.ContactDetailFragment;
import unnamed.Group;
import unnamed.R;
import unnamed.ReportRangeFragment;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {

    private AppComponent2 app;
    /**
     * The current instance id, used for every insert and query.
     */
    private long inst;

    @Before
    public void setUp() {
        app = AppApplication.component();
        inst = app.getInstanceId();
    }

    /**
     * Twenty rounds of idling and 20 ms sleeps give the form's load time to finish before the test
     * reads or types into it.
     */
    private static ContactDetailActivity open(long id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class).putExtra("item_id", id);
        ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    /**
     * Presses OK on the newest dialog and runs the work that click posts to the main thread.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addEditAndDeleteContactWithGroups() throws Exception {
        Group family = new Group(0, "Family");
        // The group must exist before the screen opens so the groups dialog lists it at row 0.
        app.getContactDao().insertGroup(family, inst);
        ContactDetailActivity activity = open(-1);
        ContactDetailFragment form = activity.detailFragment;
        form._contactNameText.setText("Anna");
        form._addressText.setText("1 Main St");
        form._phoneFragment1.phoneField.setText("5551234");
        form._phoneFragment2.phoneField.setText("5559876");
        form._emailFragment1.emailField.setText("anna@example.org");
        form._emailFragment2.emailField.setText("anna@work.org");
        form._notesFragment.notesEditText.setText("neighbour");
        form._colorSpinner.setSelection(1);
        form._groupsAdd.performClick();
        AlertDialog groups = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks row 0 with a real row view, then OK applies the choice.
        groups.getListView().performItemClick(groups.getListView().getAdapter().getView(0, null, groups.getListView()), 0, 0);
        groups.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving a valid new contact finishes the screen.
        shadowOf(activity).clickMenuItem(R.id.menuCatSave);
        assertTrue(activity.isFinishing());

        // The save fills the form's contact id, used here to load the stored row.
        BillRecord saved = app.getContactDao().loadContact(form._contact.id);
        assertEquals("Anna", saved.name);
        assertEquals("1 Main St", saved.address);
        assertEquals(Arrays.asList("5551234", "5559876", "anna@example.org", "anna@work.org", "neighbour"),
                Arrays.asList(saved.phone1, saved.phone2, saved.email1, saved.email2, saved.notes));
        // The colour saved is the value at spinner position 1, not the position itself.
        assertEquals((int) form._spinnerAdapter.getItem(1), saved.color);
        assertEquals("[Family]", app.getContactDao().getGroupsForContact(saved.id).toString());

        ContactDetailActivity edit = open(saved.id);
        // For an existing contact the toolbar title shows its name.
        assertEquals("Anna", edit.toolbar.getTitle().toString());
        edit.detailFragment._contactNameText.setText("Anna B");
        shadowOf(edit).clickMenuItem(R.id.menuCatSave);
        assertEquals("Anna B", app.getContactDao().loadContact(saved.id).name);

        ContactDetailActivity delete = open(saved.id);
        shadowOf(delete).clickMenuItem(R.id.menuCatDelete);
        confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        // After a confirmed delete the screen returns RESULT_OK and the contact query used here
        // comes back empty.
        assertTrue(app.getContactDao().getContactsInGroup(inst, -1).isEmpty());
    }

    @Test
    public void contactWithBillsIsNotDeleted() throws Exception {
        BillRecord bob = new BillRecord(-1, "Bob");
        app.getContactDao().insertContact(bob, inst);
        Bill bill = new Bill(20, bob, 1, app.getDefaultCategoryId());
        bill.billDate = bill.dueDate = DateUtils.currentDateKey();
        // A bill that names this contact as payee makes the contact in use.
        app.getBillDao().insertBill(bill, inst, false);
        ContactDetailActivity activity = open(bob.id);
        shadowOf(activity).clickMenuItem(R.id.menuCatDelete);
        // Delete shows the in-use toast and leaves the contact stored.
        assertEquals(activity.getString(R.string.contact_inuse_warn_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.getContactDao().getContactsInGroup(inst, -1).size());
    }

    @Test
    public void callSmsWhatsAppAndEmailButtonsSendTheirIntents() throws Exception {
        BillRecord anna = new BillRecord(-1, "Anna");
        anna.phone1 = "5551234";
        anna.email1 = "anna@example.org";
        app.getContactDao().insertContact(anna, inst);
        ContactDetailActivity activity = open(anna.id);
        ContactPhoneFragment phone = activity.detailFragment._phoneFragment1;

        phone.callButton.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, sent.getAction());
        // The call button opens the dialer with the number rather than calling directly.
        assertEquals("tel:5551234", sent.getDataString());
        phone.smsButton.performClick();
        assertEquals("sms:5551234", shadowOf(activity).getNextStartedActivity().getDataString());
        phone.whatsAppButton.performClick();
        // The third button opens a web link carrying the number as the phone parameter.
        assertEquals("https://api.whatsapp.com/send?phone=5551234", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.detailFragment._emailFragment1.sendButton.performClick();
        // The send intent is carried inside the started intent under EXTRA_INTENT, so it is taken
        // from there.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("anna@example.org", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void billsAndAttachmentsTabsListTheContactsItems() throws Exception {
        BillRecord anna = new BillRecord(-1, "Anna");
        app.getContactDao().insertContact(anna, inst);
        BillRecord bob = new BillRecord(-1, "Bob");
        app.getContactDao().insertContact(bob, inst);
        // One bill for each contact, so the bills tab must filter out the other contact's bill.
        for (BillRecord payee : new BillRecord[]{anna, bob}) {
            Bill bill = new Bill(10, payee, 1, app.getDefaultCategoryId());
            bill.billDate = bill.dueDate = DateUtils.currentDateKey();
            app.getBillDao().insertBill(bill, inst, false);
        }
        Attachment lease = new Attachment(AttachmentType.CONTACT, anna.id, "lease.pdf");
        lease.mimeType = "application/pdf";
        app.getAttachmentDao().insert(lease);
        // The second attachment belongs to the other contact and must not be listed.
        app.getAttachmentDao().insert(new Attachment(AttachmentType.CONTACT, bob.id, "other.pdf"));
        ContactDetailActivity activity = open(anna.id);

        activity.getTabLayout().getTabAt(1).select();
        settle();
        ListView bills = activity.getPagerFragment(ReportRangeFragment.class, 1).billListFragment.getListView();
        assertEquals(1, bills.getAdapter().getCount());
        assertEquals("Anna", text(bills.getAdapter().getView(0, null, bills), R.id.billListRowTextPayee));

        activity.getTabLayout().getTabAt(2).select();
        settle();
        // The attachments tab title includes the count, here 1.
        assertEquals(activity.getString(R.string.attachment_title_count, 1), activity.getTabLayout().getTabAt(2).getText());
        ListView attachments = activity.getPagerFragment(AttachmentFragment.class, 2).listView;
        assertEquals(1, attachments.getAdapter().getCount());
        assertEquals("lease.pdf", text(attachments.getAdapter().getView(0, null, attachments), R.id.attachment_row_filename));
    }

    /**
     * Same draining as in open, used after switching tabs so each page can load its list.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Reads the text of one TextView inside an adapter row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
