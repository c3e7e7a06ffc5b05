/*
 * Drives a spinner-style drawer whose rows come from the provider's items. The collapsed view
 * shows the selected item's title over a subtitle, while dropdown rows show only the title. Each
 * adapter row is a map holding the title and its DrawerItem, and the adapter overrides read the
 * item back from that map to style the views.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DrawerHelper {
	public BaseActivity activity;
	public Spinner spinner;
	public DrawerCallback callback;
	public DrawerItemsProvider provider;
	public String subtitle;
	public DrawerSimpleAdapter adapter;

	public DrawerHelper(BaseActivity activity, String subtitle, DrawerItemsProvider provider) {
		this.activity = activity;
		this.subtitle = subtitle;
		this.provider = provider;
		// The adapter is created last because DrawerSimpleAdapter's constructor reads activity and
		// provider from this instance; building it earlier would pass nulls.
		this.adapter = new DrawerSimpleAdapter(new String[] {"colTitle"}, new int[] {IdRes.titleTextView});
	}

	/**
	 * The spinner is not assigned by this class, so it must be set before this is called.
	 */
	public final void setSelectedIndex(int index) {
		spinner.setSelection(index);
	}

	public void bindTitleRow(View row, DrawerItem item) {
		TextView textView = row.findViewById(IdRes.titleTextView);
		TextView subTextView = row.findViewById(IdRes.titleTextViewSub);
		textView.setText(item.getTitle(activity));
		// Falls back to the activity's title when no subtitle was given.
		if (this.subtitle == null) subTextView.setText(activity.getTitle());
		else subTextView.setText(subtitle);
	}

	public void styleRow(View row, DrawerItem item) {
		String text = item.getTitle(activity);
		ImageView imageView = row.findViewById(IdRes.drawerRowImg);
		TextView nameView = row.findViewById(IdRes.drawerRowTextName);
		TextView colorView = row.findViewById(IdRes.drawerRowTextColor);
		// Image and color views are hidden on every call, so a reused row never shows them.
		imageView.setVisibility(View.GONE);
		nameView.setText(text);
		colorView.setVisibility(View.GONE);
	}

	/**
	 * colTitle feeds SimpleAdapter's binding to titleTextView, and colItem keeps the DrawerItem
	 * for the getView and getDropDownView overrides.
	 */
	private static List<Map<String, Object>> buildRows(DrawerItem[] items, BaseActivity activity) {
		List<Map<String, Object>> list = new LinkedList<>();
		for (int i = 0; i < items.length; i++) {
			Map<String, Object> map = new HashMap<>();
			map.put("colTitle", items[i].getTitle(activity));
			map.put("colItem", items[i]);
			list.add(i, map);
		}
		return list;
	}

	public class DrawerSimpleAdapter extends SimpleAdapter {
		public DrawerSimpleAdapter(String[] strings, int[] ints) {
			super(
					activity,
					buildRows((provider.getItems()), activity),
					LayoutRes.title_2lines,
					strings,
					ints);
		}

		/**
		 * Rows were built once at construction, so this only notifies observers and does not
		 * re-read the provider.
		 */
		public void reset() {
			notifyDataSetChanged();
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View view = super.getDropDownView(position, convertView, parent);
			// getItem returns the row map from buildRows, so the DrawerItem is taken from its
			// colItem key.
			DrawerItem item = (DrawerItem) ((Map<String, Object>) getItem(position)).get("colItem");
			styleRow(view, item);
			return view;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			DrawerItem item = (DrawerItem) ((Map<String, Object>) getItem(position)).get("colItem");
			bindTitleRow(view, item);
			return view;
		}
	}
}
