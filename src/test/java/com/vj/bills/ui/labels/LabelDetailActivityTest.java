/*
 * Robolectric tests of the label editor. open builds it from an item_id extra, -1 for a new label,
 * and drains the main looper. The first test takes one label through create, rename and delete,
 * checking the DAO after each step; the second checks that the bills tab lists only bills carrying
 * the label.
 */
package com.vj.bills.ui.labels;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.Bill;
import unnamed.BillRecord;
import unnamed.DateUtils;
import unnamed.Label;
import unnamed.LabelDetailFragment;
import unnamed.R;
import unnamed.ReportRangeFragment;

@RunWith(RobolectricTestRunner.class)
public class LabelDetailActivityTest {

    private AppComponent2 app;

    @Before
    public void setUp() {
        app = AppApplication.component();
    }

    private static LabelDetailActivity open(long id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelDetailActivity.class).putExtra("item_id", id);
        LabelDetailActivity activity = Robolectric.buildActivity(LabelDetailActivity.class, intent).setup().get();
        // Twenty rounds of idle and 20 ms sleep let the label load before the form is read.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void addEditAndDeleteLabel() throws Exception {
        LabelDetailActivity activity = open(-1);
        LabelDetailFragment form = activity.contentFragment;
        form.nameField.setText("Water");
        // Picks the third colour; the saved label must hold the Integer the colour adapter has at
        // that index.
        form.colorSpinner.setSelection(2);
        shadowOf(activity).clickMenuItem(R.id.menuCatSave);
        assertTrue(activity.isFinishing());
        // Saving writes the new id into form.item, which the later steps reopen the label by.
        Label saved = app.getContactDao().getLabel(form.item.id);
        assertEquals("Water", saved.name);
        assertEquals((int) form.colorAdapter.getItem(2), saved.color);

        LabelDetailActivity edit = open(saved.id);
        assertEquals("Water", edit.contentFragment.nameField.getText().toString());
        edit.contentFragment.nameField.setText("Water bill");
        shadowOf(edit).clickMenuItem(R.id.menuCatSave);
        assertEquals("Water bill", app.getContactDao().getLabel(saved.id).name);

        LabelDetailActivity delete = open(saved.id);
        shadowOf(delete).clickMenuItem(R.id.menuCatDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getContactDao().getLabels(app.getInstanceId()).isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
    }

    @Test
    public void billsTabListsTheLabelsBills() throws Exception {
        Label water = new Label(-1, "Water");
        app.getContactDao().insertLabel(water, app.getInstanceId());
        // One bill carries the label and the other none, so the list must hold just the Water Co
        // row.
        bill("Water Co", water.id);
        bill("Shop", -1);
        LabelDetailActivity activity = open(water.id);
        // Tab 1 holds the bills list; selecting it and then draining again lets that page load.
        activity.getTabLayout().getTabAt(1).select();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ListView list = activity.getPagerFragment(ReportRangeFragment.class, 1).billListFragment.getListView();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Water Co", ((TextView) row.findViewById(R.id.billListRowTextPayee)).getText().toString());
    }

    /**
     * Each call adds its own payee and a bill of 10 dated today in the default category; labelId
     * -1, or any value below 1, leaves the bill unlabelled.
     */
    private void bill(String payee, long labelId) throws Exception {
        BillRecord contact = new BillRecord(-1, payee);
        app.getContactDao().insertContact(contact, app.getInstanceId());
        Bill bill = new Bill(10, contact, 1, app.getDefaultCategoryId());
        bill.billDate = bill.dueDate = DateUtils.currentDateKey();
        if (labelId > 0) {
            bill.labelIds.add(labelId);
        }
        app.getBillDao().insertBill(bill, app.getInstanceId(), true);
    }
}
