/*
 * Renders one legend row per pie slice, reading the Category stored as each PieEntry's data and
 * showing its icon glyph, its name and the slice value, all in the category color. The category
 * icon font is applied to the icon view before the glyph is set.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

import roboguice.RoboGuice;

public class PieLegendAdapter extends ArrayAdapter<PieEntry> {

    public CategoryStore iconCache;

    public PieLegendAdapter(Context context, List<PieEntry> legendItems) {
        // Giving the name view id lets ArrayAdapter first fill it with the entry's toString text,
        // which getView then overwrites with the category name.
        super(context, LayoutRes.chart_legend_row, IdRes.chart_legend_cat_name, legendItems);

        // The category store comes from the RoboGuice injector of the passed context.
        iconCache = RoboGuice.getInjector(context).getInstance(CategoryStore.class);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        TextView icon = v.findViewById(IdRes.chart_legend_cat_icon);
        TextView catName = v.findViewById(IdRes.chart_legend_cat_name);
        TextView amount = v.findViewById(IdRes.chart_legend_amount);

        PieEntry item = getItem(position);
        // Each entry's data must be a Category, or this cast fails.
        Category category = (Category) item.getData();
        ((CategoryStoreImpl) iconCache).applyIconFont(icon);

        icon.setText(category.icon);
        icon.setTextColor(category.color);

        catName.setTextColor(category.color);
        catName.setText(category.name);

        // Formatting is delegated to AppUtils, which writes the amount into the view; the color is
        // set afterwards.
        AppUtils.formatAmount(amount, item.getValue(), null);
        amount.setTextColor(category.color);
        return v;

    }
}
