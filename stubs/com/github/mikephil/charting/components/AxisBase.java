// Stands in for MPAndroidChart's AxisBase (com.github.mikephil.charting.components): what both
// axes have: labels, their formatter and spacing, grid lines, the axis line and a fixed minimum.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    public boolean drawGridLines = true;
    public boolean drawLabels = true;
    public boolean drawAxisLine = true;
    public IAxisValueFormatter valueFormatter;
    public float granularity = 1f;
    public int labelCount = 6;
    public boolean forceLabels;
    public Float axisMinimum;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public void setAxisMinValue(float min) {
        this.axisMinimum = min;
    }

    /**
     * With no formatter set, this falls back to String.valueOf (3f gives "3.0"). The library
     * instead supplies its own default formatter.
     */
    public String format(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }
}
