/*
 * Chart axis formatter that passes each value to NumberFormatUtils with the decimal pattern
 * ###,##0.##: grouping, at least one integer digit and at most two decimals.
 */
package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Axis values as amounts.
 */
public class CurrencyAxisFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return NumberFormatUtils.formatDouble(value, "###,##0.##");
    }
}
