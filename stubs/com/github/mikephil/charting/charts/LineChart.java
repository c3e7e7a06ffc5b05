// Stands in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts): a line chart view; the app sets no data on it, so it shows the no-data notice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class LineChart extends Chart {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
