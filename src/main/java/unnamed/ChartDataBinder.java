package unnamed;

import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;

/**
 * A dashboard card chart: one bar per category of the bills in the range.
 */
public class ChartDataBinder extends BillSumChartLoader {

    public ChartDataBinder(DashboardHost dashboard, HorizontalBarChart chart, TextView textView) {
        super(dashboard.getBaseActivity(), chart, textView, null);
    }
}
