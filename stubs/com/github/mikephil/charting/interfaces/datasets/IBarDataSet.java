// Stands in for MPAndroidChart's IBarDataSet (com.github.mikephil.charting.interfaces.datasets):
// what a bar chart reads from one set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {

    String getLabel();

    List<BarEntry> getEntries();

    int getColor(int index);

    String[] getStackLabels();

    boolean isDrawValuesEnabled();
}
