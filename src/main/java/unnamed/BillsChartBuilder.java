/*
 * Builds line-chart series of bill amounts summed per day over a date range. createData picks
 * payable, receivable or, when type is null, both series, and gives each a color and label before
 * filling its entry list. fillEntries sums amounts per bill date with one grouped query. It then
 * walks the range day by day, so days without bills still get a zero point, and appends every day
 * key to the shared dates list.
 */
package unnamed;

import android.database.Cursor;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.vj.bills.db.data.AbstractItem;
import com.vj.cats.common.Period;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDateTime;

public class BillsChartBuilder extends ChartBuilder
{
    public BillsChartBuilder(BaseActivity activity, LineChart chart) {
        super(activity, chart);
    }

    @Override
    public ChartSeries createData(ItemFilter billFilter, AbstractItem.Type type, DateTimeRange dateRange)
    {
        ChartSeries data = new ChartSeries();

        if(type == null) // both pay and income
        {
            data.colors.add(ColorCompat.getColor(context, R.color.expense_payable));
            data.colors.add(ColorCompat.getColor(context, R.color.income_receivable));

            data.labels.add(context.getString(R.string.payable));
            data.labels.add(context.getString(R.string.receivable));

            fillEntries(billFilter, AbstractItem.Type.PAY_WITHDRAW, dateRange, data, data.entries.get(0));

            data.entries.add(new ArrayList<>());
            fillEntries(billFilter, AbstractItem.Type.RECEIVE_DEPOSIT, dateRange, data, data.entries.get(1));

        } else {
            if(type == AbstractItem.Type.PAY_WITHDRAW)
            {
                data.colors.add(ColorCompat.getColor(context, R.color.expense_payable));
                data.labels.add(context.getString(R.string.payable));
            }
            else {
                data.colors.add(ColorCompat.getColor(context, R.color.income_receivable));
                data.labels.add(context.getString(R.string.receivable));
            }
            fillEntries(billFilter, type, dateRange, data, data.entries.get(0));
        }

        return data;
    }

    // For multiple days
    public final void fillEntries(ItemFilter billFilter, AbstractItem.Type type,DateTimeRange dateRange,
                             ChartSeries chartData, List<Entry> entries)
    {
        // Day keys match the bBillDt values that the sums are grouped and looked up by.
        int start = DateUtils.toDateKey(dateRange.start);
        int end = DateUtils.toDateKey(dateRange.end);

        // activity must implement AppComponent, or this cast throws ClassCastException.
        BillDao db = ((AppComponent)activity).getBillDao();
        String whereClause = db.buildBillWhere(billFilter, type, null, start, end);

        String sumOfAmountColumnName = "billSumOfAmt";
        final String rawQuery = StringUtils.join(StringUtils.join("Select sum(",
                "bAmt",
                ") AS ", sumOfAmountColumnName,
                ", ", "bBillDt",
                ", ", "bDueDt", " FROM ", "Bills",
                " WHERE ", whereClause), " Group by ", "bBillDt");

        Cursor cursor = db.mDatabase.rawQuery(rawQuery, null);
        boolean res = cursor.moveToFirst();

        Map<Integer, Float> sumsPerDate = new HashMap<>();
        while(res) // we have more data to read
        {
            int billDate = cursor.getInt(cursor.getColumnIndex("bBillDt"));
            float paidAmount = cursor.getFloat(cursor.getColumnIndexOrThrow(sumOfAmountColumnName));
            sumsPerDate.put(billDate, paidAmount);
            res = cursor.moveToNext();
        }
        cursor.close();

        List<Integer> dateLabels = chartData.dates;
        int xIndex = 0;

        LocalDateTime date = dateRange.start;
        // Includes the end day: isBefore alone would skip it when the walking date's time of day
        // is not earlier than the end's, so the day keys are compared as well.
        while (date.isBefore(dateRange.end) || DateUtils.toDateKey(date) == DateUtils.toDateKey(dateRange.end))
        {
            int revDaysAgo = DateUtils.toDateKey(date);
            date = Period.DAY.next(new DateTimeRange(date, date)).start;

            float amount = 0;
            if(sumsPerDate.containsKey(revDaysAgo))
            {
                amount = sumsPerDate.get(revDaysAgo);
                // Negative sums are plotted as their magnitude, e.g. a day summing to -40 plots at
                // 40.
                if(!(amount >= 0))
                {
                    BigDecimal bd = new BigDecimal(amount);
                    amount = BigDecimal.ZERO.subtract(bd).floatValue();
                }
            }

            // x runs 0, 1, 2 in day order, e.g. a three-day range gives x values 0 to 2, with the
            // day key kept as the entry's data.
            Entry entry = new Entry(xIndex++, amount);
            entry.setData(revDaysAgo);
            dateLabels.add(revDaysAgo);
            entries.add(entry);
        }
    }


}
