/*
 * Checks that the category pie chart sums only payables. The test writes one payee, two categories
 * and four bills through the app component's DAOs, and opens BillCategoryWiseChartActivity for
 * PAY_WITHDRAW. It then reads the pie entries, the legend list, the total text and the title. Food
 * has payables of 10 and 15, and Rent has a payable of 40 and a receivable of 99. So only 25 and
 * 40 may appear, for a total of 65.
 */
package com.vj.bills.ui.reports;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.vj.bills.db.data.AbstractItem.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.Bill;
import unnamed.BillRecord;
import unnamed.Category;
import unnamed.DateUtils;
import unnamed.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BillCategoryWiseChartActivityTest {

    @Test
    public void payablesAreSummedByCategory() throws Exception {
        AppComponent2 app = AppApplication.component();
        long inst = app.getInstanceId();
        BillRecord payee = new BillRecord(-1, "Shop");
        app.getContactDao().insertContact(payee, inst);
        Category food = new Category("Food", 0xff00ff00);
        Category rent = new Category("Rent", 0xff0000ff);
        app.getContactDao().insertCategory(food, inst);
        app.getContactDao().insertCategory(rent, inst);
        // Each row is {signed amount, category id}. A negative amount becomes a payable and a
        // positive one a receivable, and the magnitude is stored, so -10 becomes a payable of 10
        // under Food.
        double[][] bills = {{-10, food.id}, {-15, food.id}, {-40, rent.id}, {99, rent.id}};
        for (double[] b : bills) {
            Bill bill = new Bill(Math.abs(b[0]), payee, 1, (long) b[1]);
            bill.type = b[0] < 0 ? Type.PAY_WITHDRAW : Type.RECEIVE_DEPOSIT;
            // All four bills get today's key for both dates, so they differ only in amount, type
            // and category.
            bill.billDate = bill.dueDate = DateUtils.currentDateKey();
            app.getBillDao().insertBill(bill, inst, true);
        }

        // The chart reads its type from the "type" extra; PAY_WITHDRAW is what keeps the 99
        // receivable out of the slices.
        Intent intent = new Intent().putExtra("type", Type.PAY_WITHDRAW);
        BillCategoryWiseChartActivity activity =
                Robolectric.buildActivity(BillCategoryWiseChartActivity.class, intent).setup().get();

        Map<String, Float> slices = new HashMap<>();
        // Collects a map from slice label to value, so the checks do not depend on the order of
        // the entries.
        for (PieEntry e : ((PieChart) activity.findViewById(R.id.category_chart_pie)).getData().getDataSet().entries) {
            slices.put(e.label, e.getValue());
        }
        assertEquals(2, slices.size());
        assertEquals(25f, slices.get("Food"), 0.001);
        assertEquals(40f, slices.get("Rent"), 0.001);
        assertEquals(2, ((ListView) activity.findViewById(R.id.category_chart_legend)).getAdapter().getCount());
        // The total is shown with two decimals: 25 + 40 = 65 appears as "65.00".
        assertEquals("65.00", ((TextView) activity.findViewById(R.id.category_chart_total)).getText().toString());
        assertEquals(activity.getString(R.string.bill_rpt_1categorywise_pay_label), activity.getTitle().toString());
    }
}
