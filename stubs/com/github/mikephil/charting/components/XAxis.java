// Stands in for MPAndroidChart's XAxis (com.github.mikephil.charting.components): the axis along
// which the entries lie, with its labels above or below the data.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public enum XAxisPosition {
        TOP, BOTTOM
    }
}
