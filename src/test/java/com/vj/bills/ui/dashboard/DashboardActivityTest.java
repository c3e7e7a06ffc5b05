package com.vj.bills.ui.dashboard;

import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.vj.bills.db.data.AbstractItem.Type;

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
import unnamed.PeriodFragment;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private static List<BarEntry> bars(PeriodFragment page, int card) {
        return ((HorizontalBarChart) page.content.getChildAt(card).findViewById(R.id.dashboard_card_content_chart))
                .getData().getDataSets().get(0).getEntries();
    }

    @Test
    public void todaysPageShowsTheSumsAndChartsOfTodaysBills() throws Exception {
        AppComponent2 app = AppApplication.component();
        BillRecord payee = new BillRecord(-1, "Shop");
        app.getContactDao().insertContact(payee, app.getInstanceId());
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
        assertEquals("-25.00", ((TextView) page.content.findViewById(R.id.dashboard_summary_payable)).getText().toString());
        assertEquals("40.00", ((TextView) page.content.findViewById(R.id.dashboard_summary_receivable)).getText().toString());
        assertEquals("15.00", ((TextView) page.content.findViewById(R.id.dashboard_summary_total)).getText().toString());
        // Under the currency header and the summary: the payable status card (paid, overdue,
        // unpaid), then the payable card with one bar per category.
        List<BarEntry> status = bars(page, 2);
        assertEquals(0f, status.get(0).getY() + status.get(1).getY(), 0.001);
        assertEquals(25f, status.get(2).getY(), 0.001);
        List<BarEntry> categories = bars(page, 3);
        assertEquals(1, categories.size());
        assertEquals(25f, categories.get(0).getY(), 0.001);
    }
}
