/*
 * Data list fragment that responds to a data change by telling its adapter to redraw.
 */
package unnamed;

public abstract class ItemListFragment<T, A extends BaseActivity, H> extends DataListFragment<T, A, H> {

    @Override
    public void onDataChanged(DataListFragment fragment) {
        // Casts to ItemListFragment; any other DataListFragment throws ClassCastException.
        onDataChanged((ItemListFragment) fragment);
    }

    public void onDataChanged(ItemListFragment fragment) {
        ((android.widget.BaseAdapter) fragment.adapter).notifyDataSetChanged();
    }
}
