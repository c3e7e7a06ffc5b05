/*
 * Marker popup for a line chart. When an entry is highlighted it shows the entry's date key as an
 * underlined full date title and, below it, one "label : value" line for each data set at the same
 * x position. When there are several sets, the highlighted set's line is bold. The popup is placed
 * centred above the touched point.
 */
package com.vj.bills.ui.reports.custom;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

import unnamed.DateUtils;
import unnamed.IdRes;
import unnamed.LineChartData;
import unnamed.NumberFormatUtils;

public class LineMarkerView extends MarkerView {

    /**
     * labels and dataSets are read with the same index, so labels needs at least as many items as
     * dataSets.
     */
    public LineChartData chartData;
    
    public final TextView titleView;
    public final TextView contentView;

    public LineMarkerView(Context context, int layoutResource, LineChartData chartData) {
        super(context, layoutResource);
        this.chartData = chartData;
        titleView = (TextView) findViewById(IdRes.tvContentTitle);
        contentView = (TextView) findViewById(IdRes.tvContent);

        titleView.setPaintFlags(titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override public void refreshContent(Entry e, Highlight highlight) {

        // Returning here leaves the text from the previous refresh and skips the base refresh;
        // when present, the data is read as an Integer date key.
        if(e.getData() == null) return;

        String title = DateUtils.formatFullDate(DateUtils.startOfDayFromKey((Integer) e.getData()));
        titleView.setText(title);

        StringBuilder sb = new StringBuilder();
        int startIndex = 0, endIndex = 0;
        // The x value is used as a position in each data set's entry list.
        int itemIndex = (int) e.getX();
        int size = chartData.dataSets.size();
        for (int i = 0; i < size; i++) {
            String label = chartData.labels.get(i);
            List<Entry> entries = chartData.dataSets.get(i);
            // Shorter data sets are skipped, so the popup lists only sets that have a point at
            // this position.
            if(entries.size() <= itemIndex) continue;

            String value = NumberFormatUtils.formatDouble(entries.get(itemIndex).getY(), "###,##0.##");

            // Records where the highlighted set's line starts and ends; for sets A and B with B
            // highlighted and A's line "A : 5\n", startIndex is 6.
            if(i == highlight.getDataSetIndex() && size > 1){
                startIndex = sb.length();
                sb.append(label + " : " + value);
                endIndex = sb.length();

            } else {
                sb.append(label + " : " + value);
            }

            sb.append("\n");
        }

        SpannableString spanned = new SpannableString(sb);
        // Bold is applied only when a non-empty span was recorded; otherwise both indexes stay 0.
        if(startIndex >= 0 && endIndex > startIndex)
            spanned.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 0);

        contentView.setText(spanned);

        super.refreshContent(e, highlight);
    }

    @Override public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height, so the marker sits centred
        // directly above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
