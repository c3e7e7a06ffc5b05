// Stands in for MPAndroidChart's BarDataSet (com.github.mikephil.charting.data): a set of bars with
// their colours (one per stack position) and stack labels.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {

    public final List<BarEntry> entries;
    public final String label;
    public List<Integer> colors = new ArrayList<>();
    public String[] stackLabels = new String[0];
    public boolean drawValues = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setStackLabels(String[] labels) {
        this.stackLabels = labels;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public List<BarEntry> getEntries() {
        return entries;
    }

    /**
     * Gives gray when no colours are set. The library's data sets start with one default light
     * blue colour instead.
     */
    @Override
    public int getColor(int index) {
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    @Override
    public String[] getStackLabels() {
        return stackLabels;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
