/*
 * Robolectric tests of the dashboard. Bills are inserted through the bill DAO with bill and due
 * dates relative to today, and the activity is started with the main looper drained. The current
 * or a neighbouring period page is then read back through its summary text views and its bar
 * charts. The month test installs PaidFlags first so the period menu exists; the others run as a
 * free user and stay on days.
 */
package com.vj.bills.ui.dashboard;

import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.vj.bills.db.data.AbstractItem.Type;
import com.vj.bills.ui.BillDetailActivity;
import com.vj.cats.common.Period;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.Bill;
import unnamed.BillRecord;
import unnamed.DateUtils;
import unnamed.PaidFlags;
import unnamed.PeriodFragment;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Returns the entries of the first data set of the horizontal bar chart inside child card of
     * the page's content layout, so the index picks the card by its position.
     */
    private static List<BarEntry> bars(PeriodFragment page, int card) {
        return ((HorizontalBarChart) page.content.getChildAt(card).findViewById(R.id.dashboard_card_content_chart))
                .getData().getDataSets().get(0).getEntries();
    }

    /**
     * The sign of amount picks the type, negative for a payment and positive for a deposit, while
     * the bill stores the magnitude: -10 becomes a PAY_WITHDRAW of 10.
     */
    private static void bill(AppComponent2 app, BillRecord payee, double amount, LocalDateTime date) throws Exception {
        Bill bill = new Bill(Math.abs(amount), payee, 1, app.getDefaultCategoryId());
        bill.type = amount < 0 ? Type.PAY_WITHDRAW : Type.RECEIVE_DEPOSIT;
        bill.billDate = bill.dueDate = DateUtils.toDateKey(date);
        app.getBillDao().insertBill(bill, app.getInstanceId(), true);
    }

    private static DashboardActivity start() throws InterruptedException {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Forty rounds of idle and 20 ms sleep, about 800 ms, give the pages time to load their sums.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String text(PeriodFragment page, int id) {
        return ((TextView) page.content.findViewById(id)).getText().toString();
    }

    @Test
    public void fabOpensTheEditorForANewBill() throws Exception {
        DashboardActivity activity = start();
        activity.findViewById(R.id.bill_list_fab_add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BillDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(-1L, started.intent.getLongExtra("item_id", 0));
        // The new-bill editor is started with request code 10 and item_id -1; building it from
        // that intent must give a bill with no saved id.
        assertEquals(10, started.requestCode);
        BillDetailActivity editor = Robolectric.buildActivity(BillDetailActivity.class, started.intent).setup().get();
        assertTrue(editor.getBillEditor().monthlyBill.id < 1);
    }

    @Test
    public void paidUserChangesThePeriodToMonthsAndThePageSumsFollow() throws Exception {
        PaidFlags.install(RuntimeEnvironment.getApplication());
        AppComponent2 app = AppApplication.component();
        BillRecord payee = new BillRecord(-1, "Shop");
        app.getContactDao().insertContact(payee, app.getInstanceId());
        // First day of the current month; the two payments fall on its first and last day, the
        // deposit a month earlier.
        LocalDateTime thisMonth = DateUtils.today().dayOfMonth().withMinimumValue();
        bill(app, payee, -10, thisMonth);
        bill(app, payee, -15, thisMonth.plusMonths(1).minusDays(1));
        bill(app, payee, 40, thisMonth.minusMonths(1));
        DashboardActivity activity = start();

        // Opens the period chooser and picks the row at Period.MONTH's ordinal, so the rows are
        // expected in enum order.
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.menuDashboardPeriod));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, Period.MONTH.ordinal(), 0);
        settle();
        int current = activity.getPager().getCurrentItem();
        PeriodFragment page = activity.getPagerFragment(PeriodFragment.class, current);
        // This month's page: payable -10 + -15 = -25.00 and, with no deposit in the month, the
        // total is the same.
        assertEquals("-25.00", text(page, R.id.dashboard_summary_payable));
        assertEquals("-25.00", text(page, R.id.dashboard_summary_total));
        // The page before the current one is last month, holding only the 40 deposit.
        PeriodFragment lastMonth = activity.getPagerFragment(PeriodFragment.class, current - 1);
        assertEquals("40.00", text(lastMonth, R.id.dashboard_summary_receivable));
    }

    @Test
    public void todaysPageShowsTheSumsAndChartsOfTodaysBills() throws Exception {
        AppComponent2 app = AppApplication.component();
        BillRecord payee = new BillRecord(-1, "Shop");
        app.getContactDao().insertContact(payee, app.getInstanceId());
        // Each pair is amount and day offset from today: three bills today and a -7 payment
        // yesterday, which today's page must leave out.
        double[][] bills = {{-10, 0}, {-15, 0}, {40, 0}, {-7, -1}};
        for (double[] b : bills) {
            Bill bill = new Bill(Math.abs(b[0]), payee, 1, app.getDefaultCategoryId());
            bill.type = b[0] < 0 ? Type.PAY_WITHDRAW : Type.RECEIVE_DEPOSIT;
            bill.billDate = bill.dueDate = DateUtils.toDateKey(DateUtils.today().plusDays((int) b[1]));
            app.getBillDao().insertBill(bill, app.getInstanceId(), true);
        }
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A free user gets no period menu: the dashboard stays on its default period, days.
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menuDashboardPeriod));
        PeriodFragment page = activity.getPagerFragment(PeriodFragment.class, activity.getPager().getCurrentItem());
        // Payable -10 + -15 = -25.00, receivable 40.00 and total 40 - 25 = 15.00; the -7 from
        // yesterday appears in none.
        assertEquals("-25.00", ((TextView) page.content.findViewById(R.id.dashboard_summary_payable)).getText().toString());
        assertEquals("40.00", ((TextView) page.content.findViewById(R.id.dashboard_summary_receivable)).getText().toString());
        assertEquals("15.00", ((TextView) page.content.findViewById(R.id.dashboard_summary_total)).getText().toString());
        // Under the currency header and the summary: the payable status card (paid, overdue,
        // unpaid), then the payable card with one bar per category.
        List<BarEntry> status = bars(page, 2);
        // None of today's payables is paid or overdue, so the first two bars sum to 0 and the
        // third carries all 25.
        assertEquals(0f, status.get(0).getY() + status.get(1).getY(), 0.001);
        assertEquals(25f, status.get(2).getY(), 0.001);
        List<BarEntry> categories = bars(page, 3);
        // All bills use the default category, so the category card has one bar of 25.
        assertEquals(1, categories.size());
        assertEquals(25f, categories.get(0).getY(), 0.001);
    }
}
