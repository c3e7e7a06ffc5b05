// Stands in for MPAndroidChart's BarChart (com.github.mikephil.charting.charts): keeps its BarData
// and draws it plainly: one bar per entry at its x (a stack of coloured parts for stacked
// entries), the value of each part, the left axis labels and grid lines, the x labels and the
// legend. A tap selects the bar and stack part under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends Chart {

    public BarData data;
    public final XAxis xAxis = new XAxis();
    public final YAxis axisLeft = new YAxis();
    /**
     * The right axis is never drawn here, whereas MPAndroidChart draws it when enabled, which it
     * is by default.
     */
    public final YAxis axisRight = new YAxis();
    /**
     * These flags, set through setDrawBarShadow, setPinchZoom, setDrawGridBackground,
     * setHighlightFullBarEnabled and setFitBars, are only stored and never read. In MPAndroidChart
     * they draw bar shadows, allow pinch zoom, fill the grid background, highlight a whole stack
     * and fit the bars into the x range.
     */
    public boolean drawBarShadow;
    public boolean drawValueAboveBar = true;
    public boolean pinchZoom;
    public boolean drawGridBackground = true;
    public boolean highlightFullBar;
    public boolean fitBars;
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float xMin;
    public float xMax;
    public float yMin;
    public float yMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        this.highlightFullBar = enabled;
    }

    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
    }

    @Override
    public boolean hasData() {
        if (data == null) {
            return false;
        }
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void computeRanges() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = 0f;
        yMax = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMax = Math.max(yMax, e.getY());
                yMin = Math.min(yMin, e.getY());
            }
        }
        xMin -= 0.5f;
        xMax += 0.5f;
        if (axisLeft.axisMinimum != null) {
            yMin = axisLeft.axisMinimum;
        }
        yMax += (yMax - yMin) * axisLeft.spaceTop / 100f;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
    }

    public float toPixelX(float x) {
        RectF r = viewPortHandler.contentRect;
        return r.left + (x - xMin) / (xMax - xMin) * r.width();
    }

    public float toPixelY(float y) {
        RectF r = viewPortHandler.contentRect;
        return r.bottom - (y - yMin) / (yMax - yMin) * r.height();
    }

    @Override
    public void drawData(Canvas canvas) {
        computeRanges();
        RectF r = viewPortHandler.contentRect;
        float lineHeight = textPaint.getFontSpacing();
        float gap = 4f * density;
        float[] yLabels = new float[Math.max(2, axisLeft.labelCount)];
        float labelWidth = 0f;
        for (int i = 0; i < yLabels.length; i++) {
            yLabels[i] = yMin + i * (yMax - yMin) / (yLabels.length - 1);
            labelWidth = Math.max(labelWidth, textPaint.measureText(axisLeft.format(yLabels[i])));
        }
        if (axisLeft.enabled && axisLeft.drawLabels && axisLeft.position == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            r.left += labelWidth + gap;
        }
        if (legend.enabled && !legend.drawInside) {
            if (legend.verticalAlignment == Legend.LegendVerticalAlignment.BOTTOM) {
                r.bottom -= lineHeight + gap;
            } else {
                r.top += lineHeight + gap;
            }
        }
        if (xAxis.enabled && xAxis.drawLabels) {
            if (xAxis.position == XAxis.XAxisPosition.BOTTOM) {
                r.bottom -= lineHeight + gap;
            } else {
                r.top += lineHeight + gap;
            }
        }
        r.top += lineHeight / 2f;

        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (float value : yLabels) {
            float y = toPixelY(value);
            if (axisLeft.enabled && axisLeft.drawGridLines) {
                barPaint.setColor(Color.LTGRAY);
                canvas.drawLine(r.left, y, r.right, y, barPaint);
            }
            if (axisLeft.enabled && axisLeft.drawLabels) {
                textPaint.setColor(axisLeft.textColor);
                float x = axisLeft.position == YAxis.YAxisLabelPosition.OUTSIDE_CHART ? r.left - gap
                        : r.left + gap + textPaint.measureText(axisLeft.format(value));
                canvas.drawText(axisLeft.format(value), x, y + lineHeight / 3f, textPaint);
            }
        }
        barPaint.setColor(Color.GRAY);
        if (axisLeft.enabled && axisLeft.drawAxisLine) {
            canvas.drawLine(r.left, r.top, r.left, r.bottom, barPaint);
        }
        if (xAxis.enabled && xAxis.drawAxisLine) {
            float y = xAxis.position == XAxis.XAxisPosition.BOTTOM ? r.bottom : r.top;
            canvas.drawLine(r.left, y, r.right, y, barPaint);
        }

        // Bars take a fixed 0.85 of one x unit here, while MPAndroidChart reads the width from
        // BarData, whose default is 0.85.
        float barWidth = 0.85f * r.width() / (xMax - xMin);
        textPaint.setTextAlign(Paint.Align.CENTER);
        List<IBarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            for (BarEntry e : set.getEntries()) {
                float left = toPixelX(e.getX()) - barWidth / 2f;
                float[] parts = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float base = 0f;
                for (int i = 0; i < parts.length; i++) {
                    float top = toPixelY(base + parts[i]);
                    float bottom = toPixelY(base);
                    barPaint.setColor(set.getColor(i));
                    canvas.drawRect(left, Math.min(top, bottom), left + barWidth, Math.max(top, bottom), barPaint);
                    if (set.isDrawValuesEnabled()) {
                        drawValue(canvas, e, s, parts[i], left + barWidth / 2f, top, bottom, parts.length > 1);
                    }
                    base += parts[i];
                }
                if (xAxis.enabled && xAxis.drawLabels) {
                    textPaint.setColor(xAxis.textColor);
                    float y = xAxis.position == XAxis.XAxisPosition.BOTTOM
                            ? r.bottom + gap + lineHeight * 0.75f : r.top - gap;
                    canvas.drawText(xAxis.format(e.getX()), left + barWidth / 2f, y, textPaint);
                }
            }
        }
        if (legend.enabled) {
            drawLegend(canvas);
        }
    }

    public void drawValue(Canvas canvas, BarEntry e, int dataSetIndex, float value, float x,
                          float top, float bottom, boolean stacked) {
        textPaint.setColor(data.valueTextColor);
        float size = textPaint.getTextSize();
        textPaint.setTextSize(data.valueTextSize * density);
        String text = data.valueFormatter != null
                ? data.valueFormatter.getFormattedValue(value, e, dataSetIndex, viewPortHandler)
                : String.valueOf(value);
        float y = drawValueAboveBar && !stacked ? top - 2f * density
                : (top + bottom) / 2f + textPaint.getTextSize() / 3f;
        canvas.drawText(text, x, y, textPaint);
        textPaint.setTextSize(size);
    }

    public void drawLegend(Canvas canvas) {
        float form = legend.formSize * density;
        float formGap = legend.formToTextSpace * density;
        float entryGap = legend.xEntrySpace * density;
        float total = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            for (String label : legendLabels(set)) {
                total += form + formGap + textPaint.measureText(label) + entryGap;
            }
        }
        float x = legend.horizontalAlignment == Legend.LegendHorizontalAlignment.RIGHT
                ? getWidth() - getPaddingRight() - total : getPaddingLeft();
        float y = legend.verticalAlignment == Legend.LegendVerticalAlignment.BOTTOM
                ? getHeight() - getPaddingBottom() - textPaint.descent() : getPaddingTop() + textPaint.getTextSize();
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(legend.textColor);
        for (IBarDataSet set : data.getDataSets()) {
            String[] labels = legendLabels(set);
            for (int i = 0; i < labels.length; i++) {
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(x, y - form, x + form, y, barPaint);
                x += form + formGap;
                canvas.drawText(labels[i], x, y, textPaint);
                x += textPaint.measureText(labels[i]) + entryGap;
            }
        }
    }

    public String[] legendLabels(IBarDataSet set) {
        return set.getStackLabels().length > 0 ? set.getStackLabels() : new String[]{set.getLabel()};
    }

    @Override
    public Highlight getHighlightByTouchPoint(float px, float py) {
        RectF r = viewPortHandler.contentRect;
        if (data == null || r.width() <= 0f || r.height() <= 0f) {
            return null;
        }
        float x = xMin + (px - r.left) / r.width() * (xMax - xMin);
        float y = yMin + (r.bottom - py) / r.height() * (yMax - yMin);
        List<IBarDataSet> sets = data.getDataSets();
        for (int s = sets.size() - 1; s >= 0; s--) {
            for (BarEntry e : sets.get(s).getEntries()) {
                if (Math.abs(e.getX() - x) <= 0.5f) {
                    return new Highlight(e.getX(), s, stackIndexAt(e, y));
                }
            }
        }
        return null;
    }

    public int stackIndexAt(BarEntry e, float y) {
        float[] parts = e.getYVals();
        if (parts == null) {
            return -1;
        }
        float top = 0f;
        for (int i = 0; i < parts.length; i++) {
            top += parts[i];
            if (y <= top) {
                return i;
            }
        }
        return parts.length - 1;
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        for (BarEntry e : data.getDataSets().get(highlight.getDataSetIndex()).getEntries()) {
            if (e.getX() == highlight.x) {
                return e;
            }
        }
        return null;
    }
}
