package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of a data list fragment: each row is the given layout, filled by bindView.
 */
public abstract class ListAdapterBase<T> extends ArrayAdapter<T> {

    public final DataListFragment fragment;
    public final DataListFragment owner;
    public final BaseActivity activity;

    public ListAdapterBase(DataListFragment fragment, int layout, int textViewId, List<T> items) {
        super(fragment.getActivity(), layout, textViewId, items);
        this.fragment = fragment;
        this.owner = fragment;
        this.activity = (BaseActivity) fragment.getActivity();
    }

    public abstract void bindView(int position, View view, Object item);

    /**
     * The row id is the item's own id, so a tap hands the screen the id of the row's record.
     */
    @Override
    public long getItemId(int position) {
        Object item = getItem(position);
        if (item instanceof BillRecord) {
            return ((BillRecord) item).id;
        } else if (item instanceof Group) {
            return ((Group) item).id;
        } else if (item instanceof Label) {
            return ((Label) item).id;
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        bindView(position, view, getItem(position));
        return view;
    }

    /**
     * A tap on the row's swatch checks or unchecks the row.
     */
    public static class ItemClickListener implements View.OnClickListener {
        public final DataListFragment fragment;
        public final int position;

        public ItemClickListener(DataListFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            fragment.toggleSelection(position);
        }
    }
}
