/*
 * Abstract loader that queries per-category bill totals for a filter, type and date range, and
 * lets the subclass turn the cursor into entries, colours and labels. It then pushes these into
 * the chart, a legend list and the total view. load owns the cursor and closes it as soon as
 * buildPieData returns, so a subclass must copy out whatever it needs. The chart's value-selection
 * listener is set once, in the constructor.
 */
package unnamed;

import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.vj.bills.db.data.AbstractItem;

import java.util.List;

/**
 * Fills a pie chart, its legend list and its total from the category totals of bills in a range.
 */
public abstract class PieChartLoader {

    public static class PieData {
        public List<Integer> colors;
        public List<String> labels;
        public List<PieEntry> entries;
    }

    public final BaseActivity activity;
    public final PieChart chart;
    public final TextView titleView;
    public final ListView listView;
    public final TextView totalView;

    public PieChartLoader(BaseActivity activity, PieChart chart, TextView titleView,
                          OnChartValueSelectedListener listener, ListView listView, TextView totalView) {
        this.activity = activity;
        this.chart = chart;
        this.titleView = titleView;
        this.listView = listView;
        this.totalView = totalView;
        chart.setOnChartValueSelectedListener(listener);
    }

    public abstract PieData buildPieData(Cursor cursor, boolean firstTime);

    public abstract long getCategoryId(Cursor cursor);

    /**
     * Slices are sized by amount; payables are stored negative.
     */
    public float scale(float amount) {
        // Example: a payable stored as -40 gives a slice of 40.
        return Math.abs(amount);
    }

    public PieData load(ItemFilter filter, AbstractItem.Type type, int fromDate, int toDate) {
        Cursor cursor = ((AppComponent2) activity.getComponent()).getBillDao()
                .queryCategoryTotals(filter, type, fromDate, toDate);
        PieData data = buildPieData(cursor, true);
        cursor.close();
        PieDataSet dataSet = new PieDataSet(data.entries, "");
        dataSet.setColors(data.colors);
        chart.setData(new com.github.mikephil.charting.data.PieData(dataSet));
        listView.setAdapter(new PieLegendAdapter(activity, data.entries));
        // The total is the sum of the entry values that buildPieData produced, so it reflects
        // whatever scaling that method applied.
        float total = 0;
        for (PieEntry entry : data.entries) {
            total += entry.getValue();
        }
        AppUtils.formatAmount(totalView, total, null);
        return data;
    }
}
