/*
 * Turns a query result into a bar chart. A subclass supplies the cursor (queryData) and converts
 * it into a ChartBundle of entries, colours and axis names (buildChartData). loadBundle runs those
 * two steps in order and closes the cursor. render then either draws the bundle and writes its
 * total, or hides the chart and shows the empty tip. plot chains loading and rendering on the
 * calling thread.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.vj.bills.db.data.AbstractItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a bar chart with one bar per row of a query; the text view shows the total of the bars,
 * or the empty message when there are none.
 */
public abstract class BarChartLoaderBase {

    public BaseActivity activity;
    public ActivityComponent component;
    public BarChart chart;
    public TextView messageView;
    public OnChartValueSelectedListener listener;

    public BarChartLoaderBase(BaseActivity activity, BarChart chart, TextView messageView,
                              OnChartValueSelectedListener listener) {
        this.activity = activity;
        // The component is read once, here, from the activity.
        this.component = activity.getComponent();
        this.chart = chart;
        this.messageView = messageView;
        this.listener = listener;
    }

    public abstract Cursor queryData(int start, int end, ItemFilter filter, AbstractItem.Type type);

    public abstract ChartBundle buildChartData(Cursor cursor);

    public ChartBundle loadBundle(int start, int end, ItemFilter filter, AbstractItem.Type type) {
        Cursor cursor = queryData(start, end, filter, type);
        // The finally block closes the cursor even when buildChartData throws, so a bundle cannot
        // read from the cursor after it is returned.
        try {
            return buildChartData(cursor);
        } finally {
            cursor.close();
        }
    }

    public void plot(int start, int end, ItemFilter filter, AbstractItem.Type type) {
        render(loadBundle(start, end, filter, type));
    }

    public void render(ChartBundle bundle) {
        // With no entries, the chart is hidden and the message view shows the empty tip instead of
        // a total; the chart's earlier data is not replaced.
        if (bundle.entries.isEmpty()) {
            chart.setVisibility(View.GONE);
            messageView.setText(activity.getString(R.string.bill_list_empty_tip));
            return;
        }
        // The total is the sum of every bar's height. For example, bars of 1200 and 34.5 give
        // 1234.5, which the pattern below shows as "1,234.50".
        float total = 0;
        for (BarEntry entry : bundle.entries) {
            total += entry.getY();
        }
        BarDataSet dataSet = new BarDataSet(bundle.entries, "");
        dataSet.setColors(bundle.colors);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        chart.setVisibility(View.VISIBLE);
        chart.setData(new BarData(dataSets));
        chart.getXAxis().setValueFormatter(new ListAxisFormatter(bundle.names));
        // A null listener leaves in place whatever selection listener the chart already had.
        if (listener != null) {
            chart.setOnChartValueSelectedListener(listener);
        }
        // Redraws the chart with the new data and axis labels.
        chart.invalidate();
        messageView.setText(NumberFormatUtils.format(total, "###,##0.00"));
    }
}
