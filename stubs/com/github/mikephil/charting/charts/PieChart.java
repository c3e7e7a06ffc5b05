// Stands in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts): a pie chart view; the app sets no data on it, so it shows the no-data notice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class PieChart extends Chart {

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
