/*
 * When a linked list fragment reports changed data, its adapter is told to redraw; that adapter
 * must be a BaseAdapter.
 */
package unnamed;

public abstract class BaseListFragment<T, A extends BaseActivity, H> extends ItemListFragment<T, A, H> {

    @Override
    public void onDataChanged(ItemListFragment fragment) {
        onParentChanged((BaseListFragment) fragment);
    }

    public void onParentChanged(BaseListFragment fragment) {
        ((android.widget.BaseAdapter) fragment.adapter).notifyDataSetChanged();
    }
}
