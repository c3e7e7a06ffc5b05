/*
 * Array adapter that builds each category row in code, with no layout file. The first time a row
 * is needed it makes a horizontal LinearLayout holding an icon TextView, styled through the
 * injected CategoryStore, and a name TextView. Recycled rows are reused as they are. Each bind
 * sets indent, glyph, colour, name and a fresh click listener, so no field of a recycled row keeps
 * the state of the category it showed before.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vj.bills.ui.categories.CatListActivity;
import com.vj.bills.ui.categories.CatListFragment;

import java.util.List;

/**
 * Rows of the category list: the icon in the category's colour (a tap on it opens the category)
 * and the name; sub-categories are indented under their parent.
 */
public class CategoryHost extends ArrayAdapter<Category> {
    public final CatListFragment fragment;
    public final CatListActivity activity;
    public final CategoryStore iconFont;

    public CategoryHost(CatListFragment fragment, CatListActivity activity, List<Category> categories,
                        CategoryStore iconFont) {
        // The resource id is 0 because getView is overridden and never inflates a layout.
        super(activity, 0, categories);
        this.fragment = fragment;
        this.activity = activity;
        this.iconFont = iconFont;
    }

    public static Activity getActivity(CategoryHost host) {
        return host.activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes convertView is a row built below: icon at child 0, name at child 1.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView icon = new TextView(getContext());
            icon.setTextSize(24);
            icon.setPadding(24, 16, 24, 16);
            iconFont.applyIconFont(icon);
            row.addView(icon);
            TextView name = new TextView(getContext());
            name.setTextSize(18);
            row.addView(name);
        }
        Category category = getItem(position);
        TextView icon = (TextView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        // A category with a positive parentId is indented by 64 px. Top-level rows get padding 0
        // again, so a recycled row that was indented is cleared.
        row.setPadding(category.parentId > 0 ? 64 : 0, 0, 0, 0);
        icon.setText(category.icon);
        icon.setTextColor(category.color);
        // A new listener is made on every bind, so a tap on a recycled row's icon opens the
        // category now shown in it.
        icon.setOnClickListener(new CategoryClickListener(this, category));
        name.setText(category.name);
        return row;
    }
}
