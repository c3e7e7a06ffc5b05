/*
 * Robolectric tests for the bill list screen: each test seeds contacts, categories and bills
 * through the app's DAOs, opens BillListActivity on a chosen BillScreen and then checks what the
 * list, toolbar spinner, footer, row dialogs and multi-select action mode show or store. The
 * helpers work as a chain: bill() writes rows, start() puts the screen in the intent and waits
 * with settle(), and payees() or text() read the rendered rows back. setUp() must run before
 * bill() because bill() uses the component and instance id it stores. The paid-feature test
 * installs PaidFlags and calls setUp() again so both are read after the install.
 */
package com.vj.bills.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vj.bills.db.data.AbstractItem.Type;
import com.vj.bills.ui.categories.CatListActivity;
import com.vj.bills.ui.frag.FilterDrawerFragment;
import com.vj.bills.ui.helper.BillScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.Bill;
import unnamed.BillDetailFragment;
import unnamed.BillInput;
import unnamed.BillRecord;
import unnamed.Category;
import unnamed.DateUtils;
import unnamed.PaidFlags;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillListActivityTest {

    /**
     * Component and instance id read in setUp(); every insert in these tests is made under this
     * instance id.
     */
    private AppComponent2 app;
    private long inst;
    /**
     * Date keys relative to the run day, so bills dated yesterday count as overdue and bills a
     * week out as upcoming whatever the calendar date.
     */
    private final int yesterday = day(-1);
    private final int nextWeek = day(7);

    /**
     * Shifts today by offset days and turns the result into a DateUtils date key; day(-1) is
     * yesterday's key and day(7) is the key a week from now.
     */
    private static int day(int offset) {
        return DateUtils.toDateKey(DateUtils.today().plusDays(offset));
    }

    @Before
    public void setUp() {
        app = AppApplication.component();
        inst = app.getInstanceId();
    }

    /**
     * The contact is inserted first so the bill refers to a stored payee. The sign of amount only
     * picks the type: -20 is stored as amount 20 with type PAY_WITHDRAW, and 50 as 50 with
     * RECEIVE_DEPOSIT.
     */
    private Bill bill(String payee, double amount, int dueDate, boolean paid, long catId) throws Exception {
        BillRecord contact = new BillRecord(-1, payee);
        app.getContactDao().insertContact(contact, inst);
        Bill bill = new Bill(Math.abs(amount), contact, 1, catId);
        bill.type = amount < 0 ? Type.PAY_WITHDRAW : Type.RECEIVE_DEPOSIT;
        bill.dueDate = dueDate;
        bill.paid = paid;
        app.getBillDao().insertBill(bill, inst, true);
        return bill;
    }

    /**
     * Same as above but files the bill under the app's default category.
     */
    private Bill bill(String payee, double amount, int dueDate, boolean paid) throws Exception {
        return bill(payee, amount, dueDate, paid, app.getDefaultCategoryId());
    }

    /**
     * Runs the main looper 30 times with a 20 ms sleep between runs, about 600 ms in all, so work
     * finishing on other threads has time to post back and the next idle can apply it to the
     * views.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The extra key "billScren" is used exactly as spelled here. setup() drives the activity
     * through create, start and resume; settle() then lets the list fill before the caller reads
     * it.
     */
    private BillListActivity start(BillScreen screen) throws Exception {
        Intent intent = new Intent(AppApplication.component().appContext, BillListActivity.class);
        intent.putExtra("billScren", screen);
        BillListActivity activity = Robolectric.buildActivity(BillListActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Builds each row with getView and no recycled view, so the result follows adapter order and
     * content rather than what is laid out on screen.
     */
    private static List<String> payees(BillListActivity activity) {
        ListView list = activity.listFragment.getListView();
        List<String> payees = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            payees.add(((TextView) row.findViewById(R.id.billListRowTextPayee)).getText().toString());
        }
        return payees;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheBillsOfTheChosenStatus() throws Exception {
        // Gas is unpaid and due yesterday in Power, Rent is unpaid and due next week, Water is
        // paid and due yesterday, so each status screen should pick a different subset.
        Category power = new Category("Power", 0xFF112233);
        app.getContactDao().insertCategory(power, inst);
        bill("Gas", -20, yesterday, false, power.id);
        bill("Rent", -500, nextWeek, false);
        bill("Water", -30, yesterday, true);

        BillListActivity activity = start(BillScreen.Overdue);
        assertEquals(List.of("Gas"), payees(activity));
        ListView list = activity.listFragment.getListView();
        View row = list.getAdapter().getView(0, null, list);
        // The amount shows the ticker of currency 1 and the sign put back from the type: the
        // stored 20 of a withdrawal reads "-20.00".
        assertEquals(app.getCurrencyDao().getTicker(1) + " -20.00", text(row, R.id.billListRowTextAmt));
        assertTrue(text(row, R.id.billListRowTextCategory).startsWith("Power"));
        // The category icon's background is a GradientDrawable tinted with the category's colour.
        assertEquals(0xFF112233, ((GradientDrawable) row.findViewById(R.id.billListRowTextCatIcon).getBackground())
                .getColor().getDefaultColor());
        assertEquals(activity.getString(R.string.bill_dueNear, activity.getString(R.string.period_yesterday)),
                text(row, R.id.billListRowTextDue));

        assertEquals(List.of("Rent"), payees(start(BillScreen.Upcoming)));
        assertEquals(List.of("Gas", "Rent"), payees(start(BillScreen.Unpaid)));
        assertEquals(List.of("Water"), payees(start(BillScreen.Paid)));
    }

    @Test
    public void switchesStatusFromTheToolbarSpinnerWithCounts() throws Exception {
        // Only Gas is unpaid and past due, so the Overdue entry in the spinner should count 1;
        // Water is due yesterday too but is paid.
        bill("Gas", -20, yesterday, false);
        bill("Water", -30, yesterday, true);
        bill("Rent", -500, nextWeek, false);
        BillListActivity activity = start(BillScreen.Upcoming);
        Spinner spinner = activity.drawerHelper.spinner;
        // Opening on Upcoming leaves the spinner at position 0; position 1 is Overdue and position
        // 3 is Paid.
        assertEquals(0, spinner.getSelectedItemPosition());
        View overdueRow = spinner.getAdapter().getDropDownView(1, null, spinner);
        assertEquals(activity.getString(R.string.title_bill_overdue), text(overdueRow, R.id.drawerRowTextName));
        assertEquals("1", text(overdueRow, R.id.drawerRowTextColor));

        spinner.setSelection(3);
        settle();
        assertEquals(BillScreen.Paid, activity.screen);
        assertEquals(List.of("Water"), payees(activity));
    }

    @Test
    public void filterDrawerPicksCategoryAndSortOrder() throws Exception {
        Category power = new Category("Power", 5);
        app.getContactDao().insertCategory(power, inst);
        // Due dates a week, eight days and nine days out give the starting order Gas, Rent, Light.
        bill("Gas", -20, nextWeek, false, power.id);
        bill("Rent", -500, day(8), false);
        bill("Light", -40, day(9), false, power.id);
        BillListActivity activity = start(BillScreen.Upcoming);
        assertEquals(List.of("Gas", "Rent", "Light"), payees(activity));

        shadowOf(activity).clickMenuItem(R.id.menuBillListFilter);
        FilterDrawerFragment drawer = (FilterDrawerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.filter_drawer);
        pickFilterCategory(drawer, "Power");
        drawer.sortByView.performClick();
        // Sort option at index 1 lists the later due date first, so with only Power bills left the
        // result is Light then Gas.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        drawer.applyButton.performClick();
        settle();
        assertEquals(List.of("Light", "Gas"), payees(activity));
    }

    @Test
    public void footerShowsCountAmountPaidAndOutstanding() throws Exception {
        // Totals: amounts -20 + -30 give -50.00; the -5 payment on Gas gives paid -5.00;
        // outstanding is -50 - (-5) = -45.00.
        Bill gas = bill("Gas", -20, yesterday, false);
        bill("Rent", -30, yesterday, false);
        app.getBillDao().insertBillPayment(new BillInput(gas.id, -5, yesterday), true);
        BillListActivity activity = start(BillScreen.Unpaid);
        View footer = activity.findViewById(R.id.fragment_bill_list_total);
        assertEquals(activity.getString(R.string.bill_total_rows, 2), text(footer, R.id.bill_list_total_rows));
        assertEquals("-50.00", text(footer, R.id.bill_list_total_amt));
        assertEquals("-5.00", text(footer, R.id.bill_list_total_paid_text));
        assertEquals("-45.00", text(footer, R.id.bill_list_total_outstanding_text));

        // Moving one bill to currency 2 mixes currencies: the row count switches to the
        // multi-currency text with 3 rows and the single amount is hidden. The activity is not
        // restarted, so the footer has to follow the data change by itself.
        Bill euro = bill("Hotel", -70, yesterday, false);
        euro.currencyId = 2;
        app.getBillDao().updateBill(euro);
        settle();
        assertEquals(activity.getString(R.string.bill_total_rows_multi_curr, 3L), text(footer, R.id.bill_list_total_rows));
        assertEquals(View.GONE, footer.findViewById(R.id.bill_list_total_amt).getVisibility());
    }

    /**
     * Clicks a row with a freshly built row view and the adapter's id for that position, which
     * opens the row's options dialog.
     */
    private static void tapRow(BillListActivity activity, int position) {
        ListView list = activity.listFragment.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void rowOptionsOpenThePaymentAndTheBillAndMarkUnpaid() throws Exception {
        Bill gas = bill("Gas", -20, yesterday, false);
        Bill water = bill("Water", -30, yesterday, true);
        BillListActivity activity = start(BillScreen.Overdue);
        tapRow(activity, 0);
        // In the options dialog for an unpaid bill, item 1 starts BillPaymentActivity with the
        // bill's id under "billId", and item 0 starts BillDetailActivity with it under "item_id".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(gas.id, payment.getLongExtra("billId", -1));

        tapRow(activity, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(gas.id, detail.getLongExtra("item_id", -1));

        activity = start(BillScreen.Paid);
        tapRow(activity, 0);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // On the Paid screen the dialog has three items and item 2 clears the paid flag, after
        // which Water drops out of the list.
        assertEquals(3, options.getListView().getCount());
        shadowOf(options).clickOnItem(2);
        settle();
        assertFalse(app.getBillDao().getBill(water.id).paid);
        assertEquals(List.of(), payees(activity));
    }

    /**
     * The sw600dp qualifier gives the two-pane layout, where opening a bill places
     * BillDetailFragment in bill_detail_container instead of starting a new activity.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void twoPaneEditsTheBillBesideTheList() throws Exception {
        Bill gas = bill("Gas", -20, yesterday, false);
        BillListActivity activity = start(BillScreen.Overdue);
        tapRow(activity, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        BillDetailFragment form = (BillDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.bill_detail_container);
        assertEquals(gas.id, form.itemId);
        form.amountFragment.amountEditText.setText("25");
        shadowOf(activity).clickMenuItem(R.id.menuBillSave);
        settle();
        // The stored amount is compared by magnitude, since the sign is kept in the type.
        assertEquals(25, Math.abs(app.getBillDao().getBill(gas.id).amount), 0.001);
    }

    @Test
    public void multiSelectDuplicatesAndDeletesWithCategoryAndReminderHiddenWhenUnpaid() throws Exception {
        bill("Gas", -20, yesterday, false);
        Bill rent = bill("Rent", -30, yesterday, false);
        BillListActivity activity = start(BillScreen.Overdue);
        ListView list = activity.listFragment.getListView();
        // A long click on position 1, which is Rent, starts the selection action mode.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, rent.id);
        ActionMode mode = activity.listFragment.selection.actionMode;
        // Without PaidFlags installed, the change-category and change-reminder actions stay
        // hidden.
        assertFalse(mode.getMenu().findItem(R.id.menuBillListChangeCategory).isVisible());
        assertFalse(mode.getMenu().findItem(R.id.menuBillListChangeNotification).isVisible());

        // Duplicate asks for confirmation; after it Rent is listed twice.
        activity.listFragment.selection.onActionItemClicked(mode, mode.getMenu().findItem(R.id.menuBillListDuplicate));
        confirm();
        assertEquals(List.of("Gas", "Rent", "Rent"), payees(activity));

        // A new selection of position 0, which is Gas, is then deleted; finishing the action
        // clears actionMode back to null.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getItemIdAtPosition(0));
        mode = activity.listFragment.selection.actionMode;
        activity.listFragment.selection.onActionItemClicked(mode, mode.getMenu().findItem(R.id.menuBillListDelete));
        confirm();
        assertEquals(List.of("Rent", "Rent"), payees(activity));
        assertNull(activity.listFragment.selection.actionMode);
    }

    @Test
    public void paidMultiSelectChangesTheReminderDaysAndTheCategoryThroughThePicker() throws Exception {
        // Installs the paid flags, then setUp() reads the component and instance id again so the
        // following inserts use the state after the install.
        PaidFlags.install(RuntimeEnvironment.getApplication());
        setUp();
        Category power = new Category("Power", 0xFF112233);
        app.getContactDao().insertCategory(power, inst);
        Bill gas = bill("Gas", -20, yesterday, false);
        BillListActivity activity = start(BillScreen.Overdue);
        ListView list = activity.listFragment.getListView();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, gas.id);
        ActionMode mode = activity.listFragment.selection.actionMode;
        assertTrue(mode.getMenu().findItem(R.id.menuBillListChangeNotification).isVisible());
        activity.listFragment.selection.onActionItemClicked(mode, mode.getMenu().findItem(R.id.menuBillListChangeNotification));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5);
        assertEquals(-7, app.getBillDao().getBill(gas.id).notifyDays);
        settle();

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, gas.id);
        mode = activity.listFragment.selection.actionMode;
        activity.listFragment.selection.onActionItemClicked(mode, mode.getMenu().findItem(R.id.menuBillListChangeCategory));
        // Changing the category launches CatListActivity for a result; the test hands back a
        // result carrying "selectedCatId" and checks the bill now has that category.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CatListActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("selectedCatId", power.id));
        settle();
        assertEquals(power.id, app.getBillDao().getBill(gas.id).categoryId);
    }

    /**
     * Presses the positive button of the latest AppCompat dialog, then settles so the confirmed
     * change reaches the list.
     */
    private static void confirm() throws InterruptedException {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Picks the named category in the filter drawer's category dialog and confirms it. */
    static void pickFilterCategory(FilterDrawerFragment drawer, String name) {
        // Finds the row by the string value of each dialog item; the matching index is then
        // clicked.
        drawer.categoriesView.performClick();
        androidx.appcompat.app.AlertDialog pick = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pick.getListView().getCount(); i++) {
            titles.add(String.valueOf(pick.getListView().getItemAtPosition(i)));
        }
        pick.getListView().performItemClick(null, titles.indexOf(name), 0);
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only a single idle here; callers click apply and settle themselves.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
