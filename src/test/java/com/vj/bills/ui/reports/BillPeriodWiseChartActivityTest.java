/*
 * Checks the six-month bar chart, which sums payables per month, and the bills list that one bar
 * opens. Four bills are dated relative to the start of the current month, and the activity is
 * opened for PAY_WITHDRAW over MONTY_WISE_6MONTHS. After a bounded wait for chart data, the test
 * reads the bars and taps last month's bar. It then adds a bill with a second currency value and
 * restarts the screen. The presenter must then offer two currencies.
 */
package com.vj.bills.ui.reports;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.github.mikephil.charting.data.BarEntry;
import com.vj.bills.db.data.AbstractItem.Type;
import com.vj.bills.ui.BillReportList;
import com.vj.cats.common.ComparisonPeriod4Bar;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.Bill;
import unnamed.BillRecord;
import unnamed.DateTimeRange;
import unnamed.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillPeriodWiseChartActivityTest {

    @Test
    public void sixMonthBarsSumPayablesAndABarOpensItsBills() throws Exception {
        AppComponent2 app = AppApplication.component();
        BillRecord payee = new BillRecord(-1, "Shop");
        app.getContactDao().insertContact(payee, app.getInstanceId());
        // month is the first day of the current month. Each bill is dated one day later, shifted
        // by its month offset, so offset 0 lands on the 2nd of this month and -1 on the 2nd of
        // last month.
        LocalDateTime month = DateUtils.today().dayOfMonth().withMinimumValue();
        // Each row is {signed amount, month offset}: a payable of 30 this month, payables of 12
        // and 8 last month, and a receivable of 70 last month.
        double[][] bills = {{-30, 0}, {-12, -1}, {-8, -1}, {70, -1}};
        for (double[] b : bills) {
            Bill bill = new Bill(Math.abs(b[0]), payee, 1, app.getDefaultCategoryId());
            bill.type = b[0] < 0 ? Type.PAY_WITHDRAW : Type.RECEIVE_DEPOSIT;
            bill.billDate = bill.dueDate = DateUtils.toDateKey(month.plusMonths((int) b[1]).plusDays(1));
            app.getBillDao().insertBill(bill, app.getInstanceId(), true);
        }
        // This activity takes its type under "TYPE.", while the bills list it opens receives the
        // type under "type", as checked below.
        Intent intent = new Intent().putExtra("TYPE.", Type.PAY_WITHDRAW)
                .putExtra("comparisonPeriod", ComparisonPeriod4Bar.MONTY_WISE_6MONTHS);
        ActivityController<BillPeriodWiseChartActivity> controller =
                Robolectric.buildActivity(BillPeriodWiseChartActivity.class, intent).setup();
        BillPeriodWiseChartActivity activity = controller.get();
        // Each round runs the main looper and sleeps 20 ms, for up to 40 rounds, and stops as soon
        // as the chart has data.
        for (int i = 0; i < 40 && activity.reportFragment.chart.getData() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<BarEntry> bars = activity.reportFragment.chart.getData().getDataSets().get(0).getEntries();
        assertEquals(6, bars.size());
        // Bars run oldest first. Index 5 is this month with 30, and index 4 is last month with 12
        // + 8 = 20, since the receivable of 70 is left out. Index 0, five months back, holds
        // nothing.
        assertEquals(30f, bars.get(5).getYVals()[0], 0.001);
        assertEquals(20f, bars.get(4).getYVals()[0], 0.001);
        assertEquals(0f, bars.get(0).getYVals()[0], 0.001);

        // Tapping last month's bar must open BillReportList with a range that starts on the first
        // of last month and with the payable type.
        activity.reportFragment.startBillsList(bars.get(4));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillReportList.class.getName(), started.getComponent().getClassName());
        assertEquals(DateUtils.toDateKey(month.minusMonths(1)),
                DateUtils.toDateKey(((DateTimeRange) started.getParcelableExtra("customPeriodRange")).start));
        assertEquals(Type.PAY_WITHDRAW, started.getSerializableExtra("type"));

        // A bill in a second currency: back on the screen, the picker offers both currencies.
        Bill euro = new Bill(5, payee, 2, app.getDefaultCategoryId());
        euro.type = Type.PAY_WITHDRAW;
        euro.billDate = euro.dueDate = DateUtils.toDateKey(month.plusDays(1));
        app.getBillDao().insertBill(euro, app.getInstanceId(), true);
        // With the new bill stored, the controller goes through pause, stop, restart and resume;
        // afterwards the presenter must hold two currencies and show its label.
        controller.pause().stop().restart().resume();
        assertEquals(2, activity.reportFragment.presenter.currencies.length);
        assertEquals(View.VISIBLE, activity.reportFragment.presenter.label.getVisibility());
    }
}
