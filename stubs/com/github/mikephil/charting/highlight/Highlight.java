// Stands in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight): which entry,
// data set and stack position a touch selected.
package com.github.mikephil.charting.highlight;

public class Highlight {

    public final float x;
    public final int dataSetIndex;
    public final int stackIndex;

    public Highlight(float x, int dataSetIndex, int stackIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
        this.stackIndex = stackIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getStackIndex() {
        return stackIndex;
    }
}
