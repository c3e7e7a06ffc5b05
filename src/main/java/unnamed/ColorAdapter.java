/*
 * Spinner adapter whose items are colour ints. Each row is a plain View filled with the colour,
 * and the dropdown reuses getView, so the closed spinner and the list look the same. The
 * constructor adds the array's colours in order.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Spinner of palette colours, each shown as a swatch.
 */
public class ColorAdapter extends ArrayAdapter<Integer> {

    public ColorAdapter(Context context, int[] colors) {
        // Resource 0 works here only because getView never inflates a layout.
        super(context, 0);
        for (int color : colors) {
            add(color);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = convertView;
        if (swatch == null) {
            swatch = new View(getContext());
            // 40 dp converted to pixels. At density 2.0 this is 80 px. It is set only on new
            // views, and recycled ones keep it.
            swatch.setMinimumHeight((int) (40 * getContext().getResources().getDisplayMetrics().density));
        }
        swatch.setBackgroundColor(getItem(position));
        return swatch;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
