// Stands in for MPAndroidChart's PieEntry (com.github.mikephil.charting.data): one slice, its value
// and label and an object the app attaches to it.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public String label;

    public PieEntry(float value, String label, Object data) {
        super(0f, value, data);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }
}
