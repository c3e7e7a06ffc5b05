/*
 * Feeds a dashboard horizontal bar chart. queryData fetches the bills of the date range and
 * filter. buildChartData walks the cursor once, summing absolute amounts into paid, overdue and
 * unpaid buckets, and then emits one labelled, coloured bar for each bucket.
 */
package unnamed;

import android.database.Cursor;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.vj.bills.db.data.AbstractItem;

import java.util.ArrayList;

/**
 * A dashboard card chart with three bars for the bills in the range: paid, overdue (unpaid and
 * due before today) and unpaid.
 */
public class StatusChartDataBinder extends ChartDataBinder {

    public StatusChartDataBinder(DashboardHost dashboard, HorizontalBarChart chart, TextView textView) {
        super(dashboard, chart, textView);
    }

    @Override
    public Cursor queryData(int start, int end, ItemFilter filter, AbstractItem.Type type) {
        return ((AppComponent2) component).getBillDao().queryBills(filter, type, null, start, end);
    }

    @Override
    public ChartBundle buildChartData(Cursor cursor) {
        int today = DateUtils.currentDateKey();
        float[] sums = new float[3];
        for (boolean moved = cursor.moveToFirst(); moved; moved = cursor.moveToNext()) {
            // The absolute value makes negative and positive amounts both add, e.g. -40 and 25 sum
            // to 65.
            float amount = Math.abs(cursor.getFloat(cursor.getColumnIndexOrThrow("bAmt")));
            // The paid test comes first, so a paid bill due last week counts as paid. An unpaid
            // bill due exactly today is not below today, so it lands in unpaid, not overdue.
            if (cursor.getInt(cursor.getColumnIndexOrThrow("bispaid")) > 0) {
                sums[0] += amount;
            } else if (cursor.getInt(cursor.getColumnIndexOrThrow("bDueDt")) < today) {
                sums[1] += amount;
            } else {
                sums[2] += amount;
            }
        }
        ChartBundle bundle = new ChartBundle();
        bundle.entries = new ArrayList<>();
        bundle.names = new ArrayList<>();
        bundle.colors = new ArrayList<>();
        // An empty range yields empty lists rather than three zero-height bars.
        if (cursor.getCount() == 0) {
            return bundle;
        }
        int[] names = {R.string.bills_paid, R.string.bills_overdue, R.string.bills_unpaid};
        int[] colors = {R.color.bill_paid, R.color.bill_overdue, R.color.bill_upcoming};
        // The bucket index serves as the bar's x position and selects its name and colour, which
        // keeps the three lists aligned.
        for (int i = 0; i < 3; i++) {
            bundle.entries.add(new BarEntry(i, sums[i], null));
            bundle.names.add(activity.getString(names[i]));
            bundle.colors.add(ColorCompat.getColor(activity, colors[i]));
        }
        return bundle;
    }
}
