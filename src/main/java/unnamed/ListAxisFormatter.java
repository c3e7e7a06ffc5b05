/*
 * Labels chart axis values by truncating each value to an int index into labels, so 2.7 shows
 * labels.get(2). Any lookup failure, such as an out-of-range index, gives an empty string.
 */
package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class ListAxisFormatter implements IAxisValueFormatter
{
    public List<String> labels;

    public ListAxisFormatter(List<String> labels)
    {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis)
    {
        int index = (int) value;
        try
        {
            return labels.get(index);
        } catch (Exception ex)
        {
            return "";
        }
    }
}
