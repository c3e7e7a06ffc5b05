/*
 * Shows a description text above a list of strings. Both come from resource ids stored in the
 * arguments bundle by newInstance and read back in setupViews. The fragment therefore needs to be
 * created through newInstance, or getArguments() has no values to read.
 */
package unnamed;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class FeatureListFragment extends LayoutFragment{

    public TextView descriptionView;
    public ListView featureList;

    public static FeatureListFragment newInstance(int descriptionRes, int itemsRes) {
        Bundle args = new Bundle();
        // These keys must match those read in setupViews; the values are resource ids, not text.
        args.putInt("featureDesc", descriptionRes);
        args.putInt("featureITEMS", itemsRes);
        FeatureListFragment f = new FeatureListFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void setupViews() {
        descriptionView = (TextView) findView(IdRes.feature_text_description);
        featureList = (ListView) findView(IdRes.feature_listview);
        // set arguments
        int featureDescriptionRes = this.getArguments().getInt("featureDesc");
        int featureListItemsRes = this.getArguments().getInt("featureITEMS");
        // The int overload of setText treats the value as a string resource id.
        descriptionView.setText(featureDescriptionRes);

        // prepare list items
        String[] items = getResources().getStringArray(featureListItemsRes);
        // Each string from the array fills feature_list_row_text in one features_list_row view.
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getActivity(), LayoutRes.features_list_row,
                IdRes.feature_list_row_text, items);
        featureList.setAdapter(listAdapter);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.features_list_fragment;
    }
}
