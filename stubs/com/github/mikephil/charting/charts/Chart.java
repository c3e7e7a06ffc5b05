// Stands in for MPAndroidChart's Chart (com.github.mikephil.charting.charts): the chart view base.
// It keeps the listener, legend and description, draws a notice while it has no data, and turns a
// tap into a selection for the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Extends View here, whereas the library's Chart is a ViewGroup.
 */
public abstract class Chart extends View {

    public OnChartValueSelectedListener selectionListener;
    public Description description = new Description();
    public final Legend legend = new Legend();
    public boolean touchEnabled = true;
    public final ViewPortHandler viewPortHandler = new ViewPortHandler();
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10f * density);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /**
     * Always false in this stub, so the base class only draws the no-data notice and passes every
     * touch to View. The library's chart draws its data once data with entries has been set.
     */
    public boolean hasData() {
        return false;
    }

    public void drawData(Canvas canvas) {
    }

    /**
     * Always null here, so a tap on a chart that has data reaches onNothingSelected unless a
     * subclass overrides this.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        return null;
    }

    public Entry getEntryForHighlight(Highlight highlight) {
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewPortHandler.contentRect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (!hasData()) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        drawData(canvas);
        if (description != null && description.enabled && description.text.length() > 0) {
            textPaint.setColor(description.textColor);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.text, viewPortHandler.contentRect.right,
                    viewPortHandler.contentRect.bottom - textPaint.descent(), textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && selectionListener != null) {
            Highlight highlight = getHighlightByTouchPoint(event.getX(), event.getY());
            if (highlight == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(getEntryForHighlight(highlight), highlight);
            }
        }
        return true;
    }
}
