/*
 * Formats chart values with grouping separators and at most one decimal digit, and shows nothing
 * for an exact zero.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class DecimalValueFormatter implements IValueFormatter {

    public DecimalFormat decimalFormat;

    public DecimalValueFormatter() {
        this.decimalFormat = new DecimalFormat("###,###,###,##0.#");
    }

    @Override
    public String getFormattedValue(float value, Entry entry,
                                    int dataSetIndex, ViewPortHandler viewPortHandler) {
        // With the default DecimalFormat rounding in a US locale, 1234.56 becomes "1,234.6"; 0f
        // becomes an empty label.
        return value == 0f ? "" : decimalFormat.format(value);
    }
}
