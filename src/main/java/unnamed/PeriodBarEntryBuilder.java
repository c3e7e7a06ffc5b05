/*
 * Builds one stacked bar per period range: it adds the period's chart label to the bundle and
 * returns an entry holding the sum over the whole range, an actual part for days before today and
 * a predicted part for today onward. All amounts come from the activity component's summary,
 * queried with date keys, and pass through absToFloat.
 */
package unnamed;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.vj.bills.db.data.AbstractItem;
import com.vj.cats.common.Period;

public class PeriodBarEntryBuilder extends BaseBarChartController {

    public int todayKey;

    public ChartFilter filter;

    public PeriodBarEntryBuilder(BaseActivity activity, ChartFilter filter, BarChart barChart, OnChartValueSelectedListener listener) {
        super(activity, barChart, listener);
        this.filter = filter;
    }

    @Override
    public BarEntry buildEntry(ItemFilter filter, AbstractItem.Type type, DateTimeRange range, ChartBundle bundle) {

        // Refreshed on each entry, so the past and future split follows the current date.
        todayKey = DateTimes.currentDateKey();

        String chartLabel = this.filter.getPeriod().getLabel4Chart(activity, (com.vj.cats.common.PeriodRange) range);
        bundle.labels.add(chartLabel);

        float[] predictedAndActual;

        // A day range is either before today or not, so its single sum goes wholly to the actual
        // slot when past and otherwise to the predicted slot.
        if (Period.DAY == this.filter.getPeriod()) {

            int dayKey = DateTimes.toDateKey(range.start);
            double actual = ((ActivityComponentImpl) component).getSummary().sumBetween(filter, type, dayKey, dayKey);

            if (dayKey < todayKey) {
                predictedAndActual = new float[]{absToFloat(actual), 0};
            } else {
                predictedAndActual = new float[]{0, absToFloat(actual)};
            }

        } else {

            int startKey = DateTimes.toDateKey(range.start);
            int endKey = DateTimes.toDateKey(range.end);
            double predicted = 0;
            double actual = 0;

            // A range that straddles today splits at yesterday: if its day keys ran 1 to 31 with
            // today at 15, actual sums 1 to 14 and predicted 15 to 31.
            if (startKey < todayKey && endKey < todayKey) {
                actual = ((ActivityComponentImpl) component).getSummary().sumBetween(filter, type, startKey, endKey);
            } else {
                if (startKey < todayKey && endKey >= todayKey) {
                    int yesterdayKey = DateTimes.toDateKey(DateTimes.today().minusDays(1));
                    actual = ((ActivityComponentImpl) component).getSummary().sumBetween(filter, type, startKey, yesterdayKey);
                    predicted = ((ActivityComponentImpl) component).getSummary().sumBetween(filter, type, todayKey, endKey);
                } else if (startKey >= todayKey && endKey >= todayKey) {
                    predicted = ((ActivityComponentImpl) component).getSummary().sumBetween(filter, type, todayKey, endKey);
                }
            }

            predictedAndActual = new float[]{
                    absToFloat(actual), absToFloat(predicted)
            };
        }


        float totalSpent = absToFloat(((ActivityComponentImpl) component).getSummary().sumAll(filter, type, DateTimes.toDateKey(range.start), DateTimes.toDateKey(range.end)));
        // Stack order is the sumAll total, actual, then predicted, at x 0 with the chart label
        // attached as entry data.
        return new BarEntry(0, new float[]{totalSpent, predictedAndActual[0], predictedAndActual[1]}, chartLabel);
    }

}
