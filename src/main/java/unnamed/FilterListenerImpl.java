/*
 * Connects the filter drawer's listener calls to FilterDrawerFragment. buildFilterItems reads the
 * top-level categories, and subcategories when enabled, marking each one with its current
 * selection. setFilterItems passes the chosen items to the fragment's static applyCategoryChoices,
 * and clearFilters passes null instead.
 */
package unnamed;

import android.database.Cursor;

import com.vj.bills.ui.frag.FilterDrawerFragment;

import java.util.ArrayList;
import java.util.List;

public class FilterListenerImpl implements FilterDrawerController.FilterListener{
    public final FilterDrawerFragment fragment;

    public FilterListenerImpl(FilterDrawerFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void setFilterItems(FilterItem[] items) {
        FilterDrawerFragment.applyCategoryChoices(fragment, items);
    }

    @Override
    public FilterItem[] buildFilterItems() {
        FilterDrawerFragment fdf=this.fragment;
        // prepare items to display
        Cursor catCursor = ((AppComponent2)fdf.dataSource).getCategoryStore().queryTopLevel();
        FilterItem[] catList;
        // An empty result still returns an array of length 0, never null, and the cursor is closed
        // on this path too.
        if (catCursor.getCount() == 0) {
            catCursor.close();
            catList = new FilterItem[0];
        } else {
            List<FilterItem> catItems = new ArrayList<>();
            for (boolean catRow = catCursor.moveToFirst(); catRow; catRow = catCursor.moveToNext()) {
                long catId = catCursor.getLong(catCursor.getColumnIndexOrThrow("_id"));
                String catDesc = catCursor.getString(catCursor.getColumnIndexOrThrow("catName"));
                boolean selected = fdf.isCategorySelected(catId);
                catItems.add(new FilterItem(catId, catDesc, selected));
                // The setting is checked once per top-level row. When it is on, that row's
                // subcategories are added right after it, so each parent is followed by its
                // children.
                if (((SortOrderSettings) fdf.sortOrderProvider).areSubcategoriesEnabled()) {
                    Cursor subCatCursor = ((AppComponent2)fdf.dataSource).getCategoryStore().querySubCategories(catId);
                    for (boolean subRow = subCatCursor.moveToFirst(); subRow; subRow = subCatCursor.moveToNext()) {
                        long subCatId = subCatCursor.getLong(subCatCursor.getColumnIndexOrThrow("_id"));
                        String subDesc = subCatCursor.getString(subCatCursor.getColumnIndexOrThrow("catName"));
                        boolean subSelect = fdf.isCategorySelected(subCatId);
                        // The label joins the parent name, ": " and the subcategory name, so
                        // "Home" with "Rent" shows as "Home: Rent".
                        String subFullDesc = SqlClauses.concat(catDesc, ": ", subDesc);
                        catItems.add(new FilterItem(subCatId, subFullDesc, subSelect));
                    }
                    // Each subcategory cursor is closed before the next parent row is read.
                    subCatCursor.close();
                }
            }
            catCursor.close();
            catList = catItems.toArray(new FilterItem[0]);
        }
        return catList;
    }

    @Override
    public void clearFilters() {
        FilterDrawerFragment.applyCategoryChoices(this.fragment, null);
    }

}
