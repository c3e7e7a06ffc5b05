package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of pips under a pager; the pip of the current page is shown solid.
 */
public class PageIndicator {

    public final LinearLayout layout;
    public final List<ImageView> pips = new ArrayList<>();
    public int current;

    public PageIndicator(LinearLayout layout) {
        this.layout = layout;
    }

    public void select(int position) {
        if (current < pips.size()) {
            pips.get(current).setAlpha(0.25f);
        }
        if (position < pips.size()) {
            pips.get(position).setAlpha(1f);
        }
        current = position;
    }
}
