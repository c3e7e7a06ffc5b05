// Stands in for MPAndroidChart's IValueFormatter (com.github.mikephil.charting.formatter): turns a
// value drawn on the chart into text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
