// Stands in for MPAndroidChart's ComponentBase (com.github.mikephil.charting.components): what
// every part of a chart (axes, legend, description) has: on or off and a text colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    public boolean enabled = true;
    public int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }
}
