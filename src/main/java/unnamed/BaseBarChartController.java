/*
 * Loads and draws a bar chart with one bar for each date range. loadData starts a LoadChartTask
 * whose call method asks the subclass's buildEntry for one entry per range and places it at x
 * index 0, 1, 2 and so on. The same bundle also carries the axis labels and three bar colours.
 * onSuccess then styles the chart's axes and legend, hands the bundle to renderChart and redraws.
 * The colours added in call and the stack labels set in renderChart line up by position, so the
 * two lists must keep the same order.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.vj.bills.db.data.AbstractItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseBarChartController {

    public BaseActivity activity;
    public BarChart chart;
    public OnChartValueSelectedListener listener;
    public ActivityComponent component;
    /**
     * Read once at construction from the theme's text colour and applied to the legend and all
     * three axes each time a chart is drawn.
     */
    public final int textColor;

    public BaseBarChartController(BaseActivity baseActivity, BarChart mChart,
                                  OnChartValueSelectedListener listener) {
        this.activity = baseActivity;
        this.chart = mChart;
        this.listener = listener;
        this.component = baseActivity.getComponent();
        this.textColor = baseActivity.getResources()
                .getColor(ColorRes.textView);
    }

    /**
     * Each call starts a new task with its own ranges, filter and type; the controller keeps no
     * reference to the task.
     */
    public void loadData(DateTimeRange[] timeRanges, ItemFilter filter, AbstractItem.Type type) {
        new LoadChartTask(this.activity, timeRanges, filter, type).execute();
    }

    /**
     * Inner class, so the task reaches the enclosing controller's activity, chart, listener and
     * buildEntry.
     */
    public class LoadChartTask extends AsyncLoader {

        public DateTimeRange[] items;
        public ItemFilter filter;
        public AbstractItem.Type type;

        public LoadChartTask(Context context, DateTimeRange[] timeRanges, ItemFilter
                filterValue, AbstractItem.Type typeValue) {
            super(context);
            this.items = timeRanges;
            this.filter = filterValue;
            this.type = typeValue;
        }

        @Override
        public Object call() throws Exception {

            // The bundle is passed to buildEntry, which lets a subclass add to its lists, such as
            // the labels the x axis formatter reads.
            ChartBundle bundle = new ChartBundle();
            bundle.entries = new ArrayList<>();
            bundle.labels = new ArrayList<>();
            for (int i = 0; i < this.items.length; i++) {
                BarEntry entry = buildEntry(this.filter, this.type, this.items[i], bundle);
                // Overrides any x value set by buildEntry, so bars sit at whole-number positions
                // in range order; three ranges give x = 0, 1, 2.
                entry.setX(i);
                // The list already holds i entries at this point, so inserting at index i simply
                // appends.
                bundle.entries.add(i, entry);
            }

            bundle.colors = new ArrayList<>();
            // Order paid, overdue, upcoming matches the stack labels paid, overdue, unpaid set in
            // renderChart; reordering one list without the other mislabels the bars.
            bundle.colors.add(ColorCompat.getColor(this.context, ColorRes.bill_paid));
            bundle.colors
                    .add(ColorCompat.getColor(this.context, ColorRes.bill_overdue));
            bundle.colors.add(ColorCompat.getColor
                    (this.context, ColorRes.bill_upcoming));

            return bundle;
        }

        @Override
        public void onSuccess(Object data) throws Exception {
            final ChartBundle bundle = (ChartBundle) data;
            // Skips all view work once the activity is closing, so nothing is drawn into a screen
            // that is going away.
            if (!activity.isFinishing()) {
                // style chart
                AppUtils.setVisibility(chart, View.VISIBLE);
                BarChart mChart = chart;
                // A null listener leaves whatever selection listener the chart already had.
                if (listener != null) {
                    mChart.setOnChartValueSelectedListener(listener);
                }
                mChart.setDrawBarShadow(false);
                mChart.setDrawValueAboveBar(false);
                mChart.setTouchEnabled(true);
                mChart.setPinchZoom(true);
                mChart.setDrawGridBackground(false);
                mChart.setHighlightFullBarEnabled(false);

                XAxis axisBot = mChart.getXAxis();
                axisBot.setPosition(XAxis.XAxisPosition.BOTTOM);
                axisBot.setDrawGridLines(false);
                axisBot.setDrawLabels(true);
                axisBot.setValueFormatter(new ListAxisFormatter(bundle.labels));
                // A granularity of 1 keeps x labels on whole indices, so zooming in does not
                // repeat a range's label between bars.
                axisBot.setGranularity(1f);

                YAxis axisLeft = mChart.getAxisLeft();
                axisLeft.setLabelCount(8, false);
                axisLeft.setValueFormatter(new CurrencyAxisFormatter());
                axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                axisLeft.setSpaceTop(15f);
                axisLeft.setDrawLabels(true);
                axisLeft.setDrawAxisLine(false);
                // Both y axes start at zero; the right axis is configured like the left but hides
                // its labels and line.
                axisLeft.setAxisMinValue(0f);

                YAxis axisRt = mChart.getAxisRight();
                axisRt.setDrawGridLines(false);
                axisRt.setLabelCount(8, false);
                axisRt.setSpaceTop(15f);
                axisRt.setDrawLabels(false);
                axisRt.setDrawAxisLine(false);
                axisRt.setAxisMinValue(0f);

                // The legend sits below the chart on the right, outside the plot area.
                Legend l = mChart.getLegend();
                l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                l.setHorizontalAlignment(Legend.LegendHorizontalAlignment
                        .RIGHT);
                l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                l.setDrawInside(false);
                l.setFormSize(8f);
                l.setFormToTextSpace(4f);
                l.setXEntrySpace(6f);
                l.setEnabled(true);
                // end style chart
                // set label colors
                l.setTextColor(textColor);
                axisLeft.setTextColor(textColor);
                axisRt.setTextColor(textColor);
                axisBot.setTextColor(textColor);

                // set the actual data in chart
                renderChart(bundle);
                // Runs after renderChart so these settings apply to the data just set, and
                // invalidate then triggers the redraw.
                BaseBarChartController.this.chart.setDescription(null);
                BaseBarChartController.this.chart.setFitBars(true);
                BaseBarChartController.this.chart.invalidate();
            }
        }
    }

    /**
     * Method to build the actual chart bars and related stats.
     */
    public abstract BarEntry buildEntry(ItemFilter filter, AbstractItem.Type type, DateTimeRange range,
                                           ChartBundle bundle);

    /**
     * Returns the absolute value of the given number as a float.
     */
    public float absToFloat(double value) {
        // Negative values are negated through BigDecimal: for -2.5, 0 minus -2.5 gives 2.5,
        // returned as 2.5f. Zero and positive values go straight to float.
        if (value < 0) {
            BigDecimal b = new BigDecimal(value);
            return BigDecimal.ZERO.subtract(b)
                    .floatValue();
        }
        return new Double(value).floatValue();
    }

    public void renderChart(ChartBundle bundle) {
        // All bars share one data set with an empty label; its stack labels give the legend its
        // entries.
        BarDataSet dataSet = new BarDataSet(bundle.entries, "");
        dataSet.setColors(bundle.colors);
        dataSet.setStackLabels(new String[]{this.activity.getString(StringRes
                .bills_paid), this.activity.getString(StringRes
                .bills_overdue), this.activity.getString(StringRes
                .bills_unpaid)});
        dataSet.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10F);

        data.setValueFormatter(new DecimalValueFormatter());
        // White value text, drawn inside the bars because onSuccess turns off values above the
        // bar.
        data.setValueTextColor(Color.WHITE);

        chart.setData(data);
    }
}
