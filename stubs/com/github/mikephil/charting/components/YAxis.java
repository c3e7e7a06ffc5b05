// Stands in for MPAndroidChart's YAxis (com.github.mikephil.charting.components): a value axis,
// with its labels outside or inside the data area and free space (in percent) above the largest
// value.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    public float spaceTop = 10f;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }
}
