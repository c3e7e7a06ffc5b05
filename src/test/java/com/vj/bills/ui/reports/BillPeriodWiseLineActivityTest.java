/*
 * Checks that the day-wise bar chart switches its daily sums between payables, receivables and
 * both. Four bills are placed relative to today, and BillPeriodWiseLineActivity is opened over
 * DAY_WISE_30DAYS. The type views are then clicked in turn, and bars() takes a snapshot after each
 * switch.
 */
package com.vj.bills.ui.reports;

import android.content.Intent;
import android.os.Looper;

import com.github.mikephil.charting.data.BarEntry;
import com.vj.bills.db.data.AbstractItem.Type;
import com.vj.cats.common.ComparisonPeriod4Line;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.Bill;
import unnamed.BillRecord;
import unnamed.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillPeriodWiseLineActivityTest {

    /**
     * Always runs the main looper for 40 rounds with a 20 ms sleep each, about 0.8 s, with no
     * early exit. It then reads the first data set and returns "count bar26 bar19".
     */
    private static String bars(BillPeriodWiseLineActivity activity) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<BarEntry> bars = activity.reportFragment.chart.getData().getDataSets().get(0).getEntries();
        // Today is the last of the 30 bars; the bills sit 3 and 10 days back.
        return bars.size() + " " + bars.get(26).getYVals()[0] + " " + bars.get(19).getYVals()[0];
    }

    @Test
    public void typeViewsSwitchTheDailySums() throws Exception {
        AppComponent2 app = AppApplication.component();
        BillRecord payee = new BillRecord(-1, "Shop");
        app.getContactDao().insertContact(payee, app.getInstanceId());
        // Each row is {signed amount, day offset from today}: payables of 12 and 8 three days back
        // (20), a receivable of 50 ten days back, and a payable of 5 forty days back. That last
        // one is outside the 30 days and in no bar.
        double[][] bills = {{-12, -3}, {-8, -3}, {50, -10}, {-5, -40}};
        for (double[] b : bills) {
            Bill bill = new Bill(Math.abs(b[0]), payee, 1, app.getDefaultCategoryId());
            bill.type = b[0] < 0 ? Type.PAY_WITHDRAW : Type.RECEIVE_DEPOSIT;
            bill.billDate = bill.dueDate = DateUtils.toDateKey(DateUtils.today().plusDays((int) b[1]));
            app.getBillDao().insertBill(bill, app.getInstanceId(), true);
        }
        Intent intent = new Intent().putExtra("comparisonPeriod", ComparisonPeriod4Line.DAY_WISE_30DAYS);
        BillPeriodWiseLineActivity activity =
                Robolectric.buildActivity(BillPeriodWiseLineActivity.class, intent).setup().get();
        // Before any view is clicked both types count, so bar 26 holds 20.0 and bar 19 holds 50.0.
        assertEquals("30 20.0 50.0", bars(activity));
        activity.payableView.performClick();
        // The payable view zeroes the receivable day, the receivable view zeroes the payable day,
        // and the both view restores the starting sums.
        assertEquals("30 20.0 0.0", bars(activity));
        activity.receivableView.performClick();
        assertEquals("30 0.0 50.0", bars(activity));
        activity.bothTypeView.performClick();
        assertEquals("30 20.0 50.0", bars(activity));
    }
}
