/*
 * Grid adapter that shows each icon string as centred 28sp text in a TextView, styled with the
 * given CategoryStore's icon font.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid of category icons, each glyph drawn in the icon font.
 */
public class IconGridAdapter extends ArrayAdapter<String> {
    public final CategoryStore iconFont;

    public IconGridAdapter(Context context, List<String> icons, CategoryStore iconFont) {
        super(context, 0, icons);
        this.iconFont = iconFont;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView icon = (TextView) convertView;
        // Font, size and gravity are set only when a new view is built; a recycled view keeps them
        // and only gets new text.
        if (icon == null) {
            icon = new TextView(getContext());
            icon.setGravity(Gravity.CENTER);
            icon.setTextSize(28);
            iconFont.applyIconFont(icon);
        }
        icon.setText(getItem(position));
        return icon;
    }
}
