/*
 * Supplies a bar chart with bill totals per category. queryData asks the bill DAO for category
 * totals over a period range, and buildChartData turns each row into one bar with a name and a
 * color. Both lookups go through the component inherited from the base class.
 */
package unnamed;

import android.database.Cursor;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.vj.bills.db.data.AbstractItem;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BillSumChartLoader extends BarChartLoaderBase {

    public BillSumChartLoader(BaseActivity context,
                              BarChart currencyBarChart,
                              TextView msgInfoText,
                              OnChartValueSelectedListener onChartValueSelectedListener) {
        super(context, currencyBarChart, msgInfoText, onChartValueSelectedListener);
    }

    @Override
    public Cursor queryData(int periodStartKey, int periodEndKey, ItemFilter dateFilterRef, AbstractItem.Type categoryType) {
        return ((AppComponent2) component)
                .getBillDao().queryCategoryTotals(dateFilterRef,
                        categoryType, periodStartKey, periodEndKey);
    }

    @Override
    public ChartBundle buildChartData(Cursor cursor) {
        // Every list is sized from the row count; an empty cursor returns a bundle with three
        // empty lists.
        boolean hasValue = cursor.moveToFirst();

        float value;
        int i = 0;
        ChartBundle dataBundle = new ChartBundle();
        dataBundle.colors = new ArrayList<>(cursor.getCount());
        dataBundle.names = new ArrayList<>(cursor.getCount());
        dataBundle.entries = new ArrayList<>(cursor.getCount());
        while(hasValue) {
            float sum = cursor.getFloat(cursor.getColumnIndexOrThrow("billSumOfAmt"));
            if(sum >= 0f) {
                value = sum;
            } else {
                // negative sums are flipped to positive values for the chart
                value = BigDecimal.ZERO
                        .subtract(new BigDecimal(sum)).floatValue();
            }
            final long categoryId = cursor.getLong(cursor.getColumnIndexOrThrow("bCatId"));
            // One category lookup is made per row. The name, bar and color are appended together,
            // so the three lists stay index-aligned.
            final Category category = ((AppComponent2) component)
                    .getCategoryDao().getCategory(categoryId);
            dataBundle.names.add(category.name);
            // The x position is the row index, and the Category object is attached as the entry's
            // data.
            dataBundle.entries.add(new BarEntry(i, value, category));
            dataBundle.colors.add(category.color);

            hasValue = cursor.moveToNext();
            ++i;
        }
        return dataBundle;
    }

}
