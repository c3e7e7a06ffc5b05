/*
 * Checks the reports hub's two pager pages. On the chart list, each row tap must start the
 * matching chart activity with its expected extra. On the saved reports page, a report file placed
 * in the reports storage dir must be counted in the tab title and listed by its file name. Both
 * tests go through start(), which builds the activity and then waits a fixed time for the pager
 * lists to fill.
 */
package com.vj.bills.ui.reports;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.vj.bills.common.Location;
import com.vj.bills.db.data.AbstractItem.Type;
import com.vj.cats.common.ComparisonPeriod4Line;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.AppUtils;
import unnamed.ReportChartListFragment;
import unnamed.ReportListFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillsReportsAndChartsActivityTest {

    /**
     * setup() is followed by 40 rounds of running the main looper with a 20 ms sleep each, a fixed
     * wait of about 0.8 s.
     */
    private static BillsReportsAndChartsActivity start(Intent intent) throws InterruptedException {
        BillsReportsAndChartsActivity activity =
                Robolectric.buildActivity(BillsReportsAndChartsActivity.class, intent).setup().get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void chartListTapsOpenTheCharts() throws Exception {
        BillsReportsAndChartsActivity activity = start(new Intent());
        ListView list = activity.getPagerFragment(ReportChartListFragment.class, 0).listView;
        // Each row is {expected activity, extra key, expected value}, in list order; the category
        // chart reads "type" while the period bar chart reads "TYPE.".
        Object[][] expected = {
                {BillCategoryWiseChartActivity.class, "type", Type.PAY_WITHDRAW},
                {BillPeriodWiseChartActivity.class, "TYPE.", Type.PAY_WITHDRAW},
                {BillPeriodWiseLineActivity.class, "comparisonPeriod", ComparisonPeriod4Line.DAY_WISE_30DAYS},
                {BillCategoryWiseChartActivity.class, "type", Type.RECEIVE_DEPOSIT},
                {BillPeriodWiseChartActivity.class, "TYPE.", Type.RECEIVE_DEPOSIT}};
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            // The click uses a real row view from the adapter. Each getNextStartedActivity call
            // removes one intent, so row i is matched with the start its own click caused.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) expected[i][0]).getName(), started.getComponent().getClassName());
            assertEquals(expected[i][2], started.getSerializableExtra((String) expected[i][1]));
        }
    }

    @Test
    public void savedReportsTabCountsAndListsTheReportFiles() throws Exception {
        // An empty file with a report-like name is created in the reports storage dir; the saved
        // page must count it and show it by file name.
        File dir = AppUtils.getStorageDir(RuntimeEnvironment.getApplication(), Location.REPORTS, -1);
        new File(dir, "bills-2026-11.pdf").createNewFile();
        // The viewSavedReports extra must open the pager on page 1 rather than the chart list.
        BillsReportsAndChartsActivity activity = start(new Intent().putExtra("viewSavedReports", true));
        assertEquals(1, activity.getPager().getCurrentItem());
        assertEquals("Saved (1)", activity.getTabLayout().getTabAt(1).getText().toString());
        ListView list = activity.getPagerFragment(ReportListFragment.class, 1).listView;
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("bills-2026-11.pdf", list.getAdapter().getItem(0).toString());
    }
}
