// Stands in for MPAndroidChart's PieDataSet (com.github.mikephil.charting.data): the slices of a pie
// and their colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    public final List<PieEntry> entries;
    public final String label;
    public List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }
}
