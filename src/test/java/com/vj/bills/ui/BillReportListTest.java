/*
 * Robolectric tests for BillReportList, a pager of period pages where each page lists its bills
 * and a totals footer. setUp() inserts one payee and three bills: -30 on the 3rd and +50 on the
 * 4th of this month, and -20 on the 5th of last month. Every test reads a page through rows(),
 * which packs the adapter count, the footer row text and the footer amount into one string for a
 * single assertion. The filter drawer test reuses the category picker helper from
 * BillListActivityTest.
 */
package com.vj.bills.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.vj.bills.db.data.AbstractItem.Type;
import com.vj.bills.ui.frag.BillListTotalFrag;
import com.vj.bills.ui.frag.FilterDrawerFragment;
import com.vj.cats.common.CustomRange;
import com.vj.cats.common.Period;

import org.joda.time.LocalDateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;


import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.Bill;
import unnamed.BillListLoaderFragment;
import unnamed.BillRecord;
import unnamed.Category;
import unnamed.CustomRangeReportFragment;
import unnamed.DateTimeRange;
import unnamed.DateUtils;
import unnamed.ItemFilter;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillReportListTest {

    private AppComponent2 app;
    private BillRecord payee;
    /**
     * First day of the current month; plusDays(2) lands on the 3rd.
     */
    private final LocalDateTime thisMonth = DateUtils.today().dayOfMonth().withMinimumValue();

    @Before
    public void setUp() throws Exception {
        app = AppApplication.component();
        payee = new BillRecord(-1, "Shop");
        app.getContactDao().insertContact(payee, app.getInstanceId());
        bill(-30, thisMonth.plusDays(2));
        bill(50, thisMonth.plusDays(3));
        bill(-20, thisMonth.minusMonths(1).plusDays(4));
    }

    private void bill(double amount, LocalDateTime date) throws Exception {
        bill(amount, date, app.getDefaultCategoryId());
    }

    /**
     * Sets bill date and due date to the same key, so the bill lands in the same period whichever
     * date a page groups by.
     */
    private void bill(double amount, LocalDateTime date, long categoryId) throws Exception {
        Bill bill = new Bill(Math.abs(amount), payee, 1, categoryId);
        bill.type = amount < 0 ? Type.PAY_WITHDRAW : Type.RECEIVE_DEPOSIT;
        bill.billDate = bill.dueDate = DateUtils.toDateKey(date);
        app.getBillDao().insertBill(bill, app.getInstanceId(), true);
    }

    /**
     * Idles 40 times with a 20 ms sleep, about 800 ms, giving loaders on other threads time to
     * post their results.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Returns, for example, "2 2 bills 20.00": the count of list rows, the footer's row text, then
     * the footer's total.
     */
    private static String rows(BillReportList activity, int page) {
        BillListLoaderFragment fragment = activity.getPagerFragment(BillListLoaderFragment.class, page);
        BillListTotalFrag totals = (BillListTotalFrag) fragment.getChildFragmentManager()
                .findFragmentById(R.id.fragment_bill_list_total);
        return fragment.billListFragment.adapter.getCount() + " " + totals.rowsText.getText() + " "
                + totals.amountText.getText();
    }

    @Test
    public void periodPagesListTheirBillsWithTotals() throws Exception {
        BillReportList activity = Robolectric.buildActivity(BillReportList.class).setup().get();
        settle();
        int current = activity.getPager().getCurrentItem();
        // The page the pager opens on holds this month's two bills (-30 + 50 = 20.00); the page
        // before it holds last month's single -20.
        assertEquals("2 2 bills 20.00", rows(activity, current));
        assertEquals("1 1 bill -20.00", rows(activity, current - 1));
    }

    @Test
    public void chartBarOpensTheBarRangeWithItsType() throws Exception {
        // The range runs from the 1st of last month to the last day of this month, and the type
        // limits it to withdrawals, so the +50 deposit is left out and the total is -30 + -20 =
        // -50.00 on one page titled custom.
        Intent intent = new Intent().putExtra("customPeriodRange", new DateTimeRange(thisMonth.minusMonths(1),
                thisMonth.plusMonths(1).minusDays(1)))
                .putExtra("billsFilter", new ItemFilter()).putExtra("type", Type.PAY_WITHDRAW);
        BillReportList activity = Robolectric.buildActivity(BillReportList.class, intent).setup().get();
        settle();
        assertEquals(1, activity.getPager().getAdapter().getCount());
        assertEquals(activity.getString(R.string.period_custom), activity.getPager().getAdapter().getPageTitle(0));
        assertEquals("2 2 bills -50.00", rows(activity, 0));
    }

    @Test
    public void filterDrawerCategoryNarrowsTheBillsAndTotals() throws Exception {
        Category power = new Category("Power", 5);
        app.getContactDao().insertCategory(power, app.getInstanceId());
        // A -40 Power bill on the 6th makes the current page 3 bills, -30 + 50 - 40 = -20.00;
        // narrowing to Power leaves only it.
        bill(-40, thisMonth.plusDays(5), power.id);
        BillReportList activity = Robolectric.buildActivity(BillReportList.class).setup().get();
        settle();
        int current = activity.getPager().getCurrentItem();
        assertEquals("3 3 bills -20.00", rows(activity, current));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuBillListFilter));
        FilterDrawerFragment drawer = (FilterDrawerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.filter_drawer);
        BillListActivityTest.pickFilterCategory(drawer, "Power");
        drawer.applyButton.performClick();
        settle();
        assertEquals("1 1 bill -40.00", rows(activity, activity.getPager().getCurrentItem()));
    }

    @Test
    public void customRangePickedFromAndToListsItsBillsWithTotals() throws Exception {
        BillReportList activity = Robolectric.buildActivity(BillReportList.class).setup().get();
        settle();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuDashboardPeriod));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, Period.CUSTOM.ordinal(), 0);
        settle();
        CustomRangeReportFragment page = activity.getPagerFragment(CustomRangeReportFragment.class, 0);
        page.rangeFragment.labelButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, CustomRange.CUSTOM.ordinal(), 0);
        // From the 5th of last month to the 3rd of this month takes in -20 and -30 but not the +50
        // on the 4th, so the total is -50.00.
        pickDate(thisMonth.minusMonths(1).plusDays(4));
        pickDate(thisMonth.plusDays(2));
        settle();
        assertEquals("2 2 bills -50.00", rows(activity, 0));
    }

    private static void pickDate(LocalDateTime date) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Joda months run from 1 and DatePicker months from 0, hence the minus one.
        picker.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
