/*
 * Robolectric tests for recurring bills: the configuration list in browse and picker mode, the
 * list of bills made by one recurrence, validation in the recurrence editor, bill generation
 * started by the daily alarm, linking and unlinking a recurrence from the bill form, and
 * DefaultRecurSaver's date and limit rules. The recurrence helper stores a payee and a weekly,
 * monthly or other withdrawal of 500 in the bill repository; settle gives background loads time to
 * post results to the main thread; billCount counts the bills linked to one recurrence. Dates are
 * int keys written as yyyymmdd, for example 20300131.
 */
package com.vj.bills.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.db.data.Repeat;
import com.vj.bills.service.Receiver4Notification;
import com.vj.bills.service.SmartBillsService;
import com.vj.bills.ui.frag.RecurLinkFragment;

import org.joda.time.LocalDateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.Bill;
import unnamed.BillRecord;
import unnamed.DateUtils;
import unnamed.DefaultRecurSaver;
import unnamed.R;
import unnamed.RecurringBill;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecurBillsTest {

    /**
     * The app component for the test's process, fetched again before every test.
     */
    private AppComponent2 app;

    @Before
    public void setUp() {
        app = AppApplication.component();
    }

    /**
     * Stores a recurrence whose every goes to frequency and whose end goes to dueDate; the tests
     * use end as a bill count (5), a yyyymmdd end date, or -1 for no end, and rely on
     * insertRecurringBill filling rb.id.
     */
    private RecurringBill recurrence(Repeat repeat, int every, int startKey, int end) {
        BillRecord payee = new BillRecord(-1, "Rent Co");
        payee.id = app.getContactDao().insertContact(payee, app.getInstanceId());
        RecurringBill rb = new RecurringBill(500, payee, 1, app.getDefaultCategoryId());
        rb.type = AbstractItem.Type.PAY_WITHDRAW;
        rb.repeat = repeat;
        rb.frequency = every;
        rb.startDateKey = startKey;
        // Each generated bill is due five days after its bill date, which the last-due check in
        // recurrenceRules (day 14 billed, day 19 due) confirms.
        rb.dueDays = 5;
        rb.dueDate = end;
        app.getBillRepository().insertRecurringBill(rb, app.getInstanceId());
        return rb;
    }

    /**
     * Ten rounds of idling the main looper and sleeping 20 ms, about 200 ms, so work done on other
     * threads can post back and be run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Closes the cursor after reading the count so no database cursor stays open between checks.
     */
    private int billCount(long recurId) {
        Cursor c = app.getBillDao().queryRecurringBills(recurId);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void configurationListOpensBillsOrPicksForTheBillForm() throws Exception {
        RecurringBill rb = recurrence(Repeat.MONTH, 1, DateUtils.currentDateKey(), -1);
        RecurBillConfListActivity list = Robolectric.buildActivity(RecurBillConfListActivity.class).setup().get();
        settle();
        ListView view = list.listFragment.getListView();
        assertEquals(1, view.getAdapter().getCount());
        // In browse mode a tap opens RecurBillsListActivity for the tapped recurrence id.
        view.performItemClick(null, 0, rb.id);
        Intent bills = shadowOf(list).getNextStartedActivity();
        assertEquals(RecurBillsListActivity.class.getName(), bills.getComponent().getClassName());
        assertEquals(rb.id, bills.getLongExtra("recurBillId", -1));

        // This boolean extra puts the list in picker mode, where a tap finishes with RESULT_OK and
        // returns the id under a different extra key.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), RecurBillConfListActivity.class)
                .putExtra("lsdjlksflwejflkdsm12", true);
        RecurBillConfListActivity picker = Robolectric.buildActivity(RecurBillConfListActivity.class, pick).setup().get();
        settle();
        picker.listFragment.getListView().performItemClick(null, 0, rb.id);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(rb.id, shadowOf(picker).getResultIntent().getLongExtra("sdflkjweoirjdslk", -1));
    }

    @Test
    public void billsOfOneRecurrenceAreListed() throws Exception {
        RecurringBill rb = recurrence(Repeat.WEEK, 2, DateUtils.currentDateKey(), 3);
        recurrence(Repeat.MONTH, 1, DateUtils.currentDateKey(), 1);
        // Generates the bills for both recurrences; the screen must list only the three bills of
        // the first one, whose end of 3 acts as a count, and not the single bill of the second.
        new DefaultRecurSaver(RuntimeEnvironment.getApplication()).save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecurBillsListActivity.class)
                .putExtra("recurBillId", rb.id);
        RecurBillsListActivity screen = Robolectric.buildActivity(RecurBillsListActivity.class, intent).setup().get();
        settle();
        assertEquals(3, screen.listFragment.getListView().getAdapter().getCount());
    }

    @Test
    public void editorChecksFieldsAndReturnsTheRecurrence() {
        RecurringBill rb = recurrence(Repeat.DAYOFMONTH, 1, 20300110, -1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecurDetailsForBillsActivity.class)
                .putExtra("recurrEntity", rb);
        RecurDetailsForBillsActivity editor = Robolectric.buildActivity(RecurDetailsForBillsActivity.class, intent)
                .setup().get();
        // Day 40 cannot be a day of the month, so save is disabled at once.
        editor.dayText.setText("40");
        assertFalse(editor.saveButton.isEnabled());
        editor.frequencyText.setText("-2");
        editor.dayText.setText("31");
        editor.saveButton.performClick();
        // A negative frequency keeps the editor open even though the day is now valid.
        assertFalse(editor.isFinishing());
        editor.frequencyText.setText("2");
        editor.endText.setText("6");
        editor.saveButton.performClick();
        RecurringBill result = (RecurringBill) shadowOf(editor).getResultIntent().getSerializableExtra("recurrEntity");
        assertEquals(2, result.frequency);
        // Day 31 is applied to the start month, so 20300110 becomes 20300131.
        assertEquals(20300131, result.startDateKey);
        // The end value typed in the editor comes back in dueDate.
        assertEquals(6, result.dueDate);
    }

    @Test
    public void dailyAlarmGeneratesBillsUpToTheReminderHorizon() throws Exception {
        RecurringBill rb = recurrence(Repeat.WEEK, 1, DateUtils.currentDateKey(), -1);
        // Clears earlier service starts so the next started service must come from the receiver.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        new Receiver4Notification().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SmartBillsService.class.getName(), started.getComponent().getClassName());
        SmartBillsService service = Robolectric.buildService(SmartBillsService.class, started).create().get();
        // Runs the service's work directly on the test thread so the bills exist when the next
        // line counts them.
        service.handleIntent(started);
        // With no end, weekly bills are made from today up to the horizon: 13 of them (weeks 0 to
        // 12), after which the start key moves on to today plus 13 weeks.
        assertEquals(13, billCount(rb.id));
        int next = app.getBillRepository().loadRecurringBill(rb.id).startDateKey;
        assertEquals(DateUtils.toDateKey(DateUtils.today().plusWeeks(13)), next);
    }

    @Test
    public void billFormCreatesViewsListsAndUnlinksARecurrence() throws Exception {
        BillRecord payee = new BillRecord(-1, "Gym");
        payee.id = app.getContactDao().insertContact(payee, app.getInstanceId());
        Bill bill = new Bill(30, payee, 1, app.getDefaultCategoryId());
        bill.type = AbstractItem.Type.PAY_WITHDRAW;
        // Bill and due date are both 20300110, which the recurrence editor below takes as its
        // base.
        bill.billDate = bill.dueDate = 20300110;
        long billId = app.getBillDao().insertBill(bill, app.getInstanceId(), true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class).putExtra("item_id", billId);
        BillDetailActivity activity = Robolectric.buildActivity(BillDetailActivity.class, open).setup().get();
        settle();
        RecurLinkFragment link = activity.getBillEditor().getRecurLinkFragment();

        // Row 0 of the add dialog opens the configuration list in picker mode for result.
        link.addButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecurBillConfListActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("lsdjlksflwejflkdsm12", false));

        link.addButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        RecurDetailsForBillsActivity editor = Robolectric.buildActivity(RecurDetailsForBillsActivity.class, edit.intent)
                .setup().get();
        // The new recurrence starts one month after the bill date, 20300110 to 20300210, and is
        // saved as monthly.
        assertEquals("20300210", editor.startText.getText().toString());
        editor.saveButton.performClick();
        // Hands the editor's result back to the bill form by hand, since the two activities are
        // not linked in the test.
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        settle();
        // Saving the bill stores the recurrence and writes its id into the bill's recurId.
        shadowOf(activity).clickMenuItem(R.id.menuBillSave);
        long recurId = app.getBillDao().loadBill(billId, true).recurId;
        RecurringBill saved = app.getBillRepository().loadRecurringBill(recurId);
        assertEquals(Repeat.MONTH, saved.repeat);
        assertEquals(20300210, saved.startDateKey);

        activity = Robolectric.buildActivity(BillDetailActivity.class, open).setup().get();
        settle();
        link = activity.getBillEditor().getRecurLinkFragment();
        // Reopened for the now linked bill, the recurrence card is shown.
        assertEquals(View.VISIBLE, link.cardView.getVisibility());
        link.viewButton.performClick();
        RecurringBill shown = (RecurringBill) shadowOf(activity).getNextStartedActivityForResult().intent
                .getSerializableExtra("recurrEntity");
        assertEquals(recurId, shown.id);
        link.listButton.performClick();
        assertEquals(recurId, shadowOf(activity).getNextStartedActivity().getLongExtra("recurBillId", -1));
        link.removeButton.performClick();
        // Saving after removal asks with a dialog; row 0 is clicked to confirm.
        shadowOf(activity).clickMenuItem(R.id.menuBillSave);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // recurId 0 means the bill is no longer linked.
        assertEquals(0, app.getBillDao().loadBill(billId, true).recurId);
    }

    @Test
    public void recurrenceRules() {
        LocalDateTime d = DateUtils.parseDateKey(20300131);
        assertEquals(20300203, DateUtils.toDateKey(DefaultRecurSaver.nextDate(d, Repeat.DAY, 3)));
        assertEquals(20300214, DateUtils.toDateKey(DefaultRecurSaver.nextDate(d, Repeat.WEEK, 2)));
        // 2030 is not a leap year, so one month after 31 January is clamped to 28 February.
        assertEquals(20300228, DateUtils.toDateKey(DefaultRecurSaver.nextDate(d, Repeat.MONTH, 1)));
        // DAYOFMONTH gives the same result as MONTH from the 31st.
        assertEquals(20300228, DateUtils.toDateKey(DefaultRecurSaver.nextDate(d, Repeat.DAYOFMONTH, 1)));
        assertEquals(20320131, DateUtils.toDateKey(DefaultRecurSaver.nextDate(d, Repeat.YEAR, 2)));

        DefaultRecurSaver saver = new DefaultRecurSaver(RuntimeEnvironment.getApplication());
        int today = DateUtils.currentDateKey();
        RecurringBill byCount = recurrence(Repeat.DAY, 1, today, 5);
        // An end of 5 is a count: five daily bills are made, and a second run on the reloaded
        // recurrence makes none.
        assertEquals(5, saver.generate(byCount, today));
        assertEquals(0, saver.generate(app.getBillRepository().loadRecurringBill(byCount.id), today));
        int until = DateUtils.toDateKey(DateUtils.today().plusDays(20));
        RecurringBill byDate = recurrence(Repeat.WEEK, 1, today, until);
        // Weekly until today plus 20 days gives today, day 7 and day 14; day 21 falls past the
        // end.
        assertEquals(3, saver.generate(byDate, today));
        Cursor c = app.getBillDao().queryRecurringBills(byDate.id);
        int lastBill = 0, lastDue = 0;
        while (c.moveToNext()) {
            lastBill = Math.max(lastBill, c.getInt(c.getColumnIndexOrThrow("bBillDt")));
            lastDue = Math.max(lastDue, c.getInt(c.getColumnIndexOrThrow("bDueDt")));
        }
        c.close();
        assertEquals(DateUtils.toDateKey(DateUtils.today().plusDays(14)), lastBill);
        assertEquals(DateUtils.toDateKey(DateUtils.today().plusDays(19)), lastDue);
    }
}
