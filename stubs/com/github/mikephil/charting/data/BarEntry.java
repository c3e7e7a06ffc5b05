// Stands in for MPAndroidChart's BarEntry (com.github.mikephil.charting.data): one bar, either a
// single value or a stack of values whose sum is its y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public float[] yVals;

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public BarEntry(float x, float[] yVals, Object data) {
        super(x, sum(yVals), data);
        this.yVals = yVals;
    }

    public float[] getYVals() {
        return yVals;
    }

    public static float sum(float[] values) {
        float sum = 0f;
        for (float value : values) {
            sum += value;
        }
        return sum;
    }
}
