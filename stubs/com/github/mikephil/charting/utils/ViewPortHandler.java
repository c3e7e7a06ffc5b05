// Stands in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting.utils): the area of
// the chart view in which the data is drawn.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    public final RectF contentRect = new RectF();
}
