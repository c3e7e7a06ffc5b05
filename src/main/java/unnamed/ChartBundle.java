package unnamed;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * The bars of one chart: entries with their axis labels, names and colours, index by index.
 */
public class ChartBundle {
    public List<BarEntry> entries;
    public List<String> labels;
    public List<String> names;
    public List<Integer> colors;
}
