/*
 * Base fragment that inflates item_list_fragment and fills its ListView with the subclass's
 * getItems() through a plain ArrayAdapter.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A fragment showing getItems() as a list under a message line.
 */
public abstract class ItemListBaseFragment extends BaseFragment {

    public ListView listView;

    public abstract Object[] getItems();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView and messageView are fields from BaseFragment, set here so the base class can
        // reach them.
        rootView = inflater.inflate(R.layout.item_list_fragment, container, false);
        messageView = (TextView) rootView.findViewById(R.id.item_list_message);
        listView = (ListView) rootView.findViewById(R.id.item_list);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is filled once the activity exists, since the adapter uses it as its context.
        refresh();
    }

    public void refresh() {
        // Each refresh builds a new adapter, so getItems() is read again; every row shows its
        // item's toString().
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getItems()));
    }
}
