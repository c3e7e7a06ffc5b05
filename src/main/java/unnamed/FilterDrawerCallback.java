/*
 * Lets a FilterDrawerController drive the currency filter of a FilterDrawerFragment. Items come
 * from loadCurrencyItems, a confirmed selection goes to updateCurrencies, and a cancel passes null
 * to that same method.
 */
package unnamed;

import com.vj.bills.ui.frag.FilterDrawerFragment;

/**
 * Forwards selection callbacks to the filter drawer.
 */
public class FilterDrawerCallback implements FilterDrawerController.FilterListener {

    public final FilterDrawerFragment drawer;

    public FilterDrawerCallback(FilterDrawerFragment fragment) {
        drawer = fragment;
    }

    @Override
    public void onItemsSelected(SpinnerItem[] selectedModels) {
        drawer.updateCurrencies(selectedModels);
    }

    @Override
    public SpinnerItem[] getItems() {
        return FilterDrawerFragment.loadCurrencyItems(drawer);
    }

    @Override
    public void onSelectionCancelled() {
        drawer.updateCurrencies((SpinnerItem[]) null);
    }
}
