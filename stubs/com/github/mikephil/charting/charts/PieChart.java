// Stands in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts): a pie chart view that
// keeps its data and draws one slice per entry, sized by the entry's share of the total.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart {

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieData data;
    public final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    @Override
    public boolean hasData() {
        return data != null && !data.dataSet.entries.isEmpty();
    }

    /**
     * Draws full wedges with no centre hole, labels or values. The library's PieChart cuts out a
     * centre hole by default and writes the entry values.
     */
    @Override
    public void drawData(Canvas canvas) {
        float total = 0;
        for (PieEntry e : data.dataSet.entries) {
            total += Math.abs(e.getValue());
        }
        float size = Math.min(getWidth(), getHeight()) * 0.9f;
        RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2,
                (getHeight() + size) / 2);
        float angle = -90;
        for (int i = 0; i < data.dataSet.entries.size(); i++) {
            float sweep = total == 0 ? 0 : 360 * Math.abs(data.dataSet.entries.get(i).getValue()) / total;
            slicePaint.setColor(data.dataSet.colors.isEmpty() ? 0xff888888
                    : data.dataSet.colors.get(i % data.dataSet.colors.size()) | 0xff000000);
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            angle += sweep;
        }
    }
}
