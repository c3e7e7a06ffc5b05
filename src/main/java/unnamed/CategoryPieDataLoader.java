/*
 * Turns a cursor of per-category bill sums into pie chart data for PieChartLoader, with labels,
 * entries and colors kept index-aligned. On the first load each row is folded into its parent
 * category, one level up, and rows without a category are dropped. Later loads make one slice per
 * cursor row and look each category up directly. Both paths read the category id through
 * getCategoryId.
 */
package unnamed;

import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CategoryPieDataLoader extends PieChartLoader {
	public CategoryPieDataLoader(
			BaseActivity context,
			PieChart chart,
			TextView titleView,
			OnChartValueSelectedListener listener,
			ListView listView,
			TextView totalView) {
		super(context, chart, titleView, listener, listView, totalView);
	}

	@Override
	public PieData buildPieData(Cursor cursor, boolean firstTime) {
		PieData pieData = new PieData();
		if (firstTime) {
			// Amounts of sub-categories are added to their parent category
			Map<Long, ListEntry> map = new HashMap<>();
			for (boolean moved = cursor.moveToFirst(); moved; moved = cursor.moveToNext()) {
				long categoryId = getCategoryId(cursor);
				// Only the first-load path skips rows whose category id is 0 or negative, so their
				// amounts appear in no slice.
				if (categoryId < 1) continue;
				float amount = cursor.getFloat(cursor.getColumnIndexOrThrow("billSumOfAmt"));
				ContactDao contactDao =
						((AppComponent2) activity.getComponent()).getContactDao();
				Cursor categoryCursor = contactDao.getCategoryCursor(categoryId);
				// Expects a category row to exist for every id found in the bill cursor.
				categoryCursor.moveToFirst();
				long parentId = categoryCursor.getLong(categoryCursor.getColumnIndexOrThrow("catParent"));
				// Only one level is folded: a sub-category's amount goes to its direct parent, and
				// categoryCursor is switched to the parent's row so the entry is built from the
				// parent. For example, child 7 under parent 3 with a sum of 20 adds 20 to entry 3.
				if (parentId > 0) {
					categoryCursor.close();
					categoryCursor = contactDao.getCategoryCursor(parentId);
					categoryCursor.moveToFirst();
					categoryId = parentId;
				}
				// An entry is built from the first row seen for an id, and later rows for the same
				// id only add weight.
				ListEntry entry = map.get(categoryId);
				if (entry == null) {
					Category category =
							new Category(
									categoryCursor.getString(categoryCursor.getColumnIndexOrThrow("catName")),
									categoryCursor.getInt(categoryCursor.getColumnIndexOrThrow("catColor")));
					category.id = categoryCursor.getLong(categoryCursor.getColumnIndexOrThrow("_id"));
					category.notes =
							categoryCursor.getString(categoryCursor.getColumnIndexOrThrow("catDesc"));
					category.parentId = categoryCursor.getLong(categoryCursor.getColumnIndexOrThrow("catParent"));
					category.code = categoryCursor.getString(categoryCursor.getColumnIndexOrThrow("catCode"));
					category.icon = categoryCursor.getString(categoryCursor.getColumnIndexOrThrow("catType"));
					// The index field carries the category color here and is read back as the
					// slice color below.
					entry = new ListEntry(category.name, categoryId, category.color);
					entry.details = category;
					map.put(categoryId, entry);
				}
				// Closed on both paths, whether or not the cursor was switched to the parent row.
				categoryCursor.close();
				entry.weight += amount;
			}
			pieData.colors = new ArrayList<>(map.size());
			pieData.labels = new ArrayList<>(map.size());
			pieData.entries = new ArrayList<>(map.size());
			// Slice order follows HashMap iteration rather than cursor order; the three lists stay
			// aligned because each is appended in the same pass.
			for (long key : map.keySet()) {
				ListEntry entry = map.get(key);
				pieData.labels.add(entry.name);
				float value = scale(entry.weight);
				pieData.entries.add(new PieEntry(value, entry.name, entry.details));
				pieData.colors.add(entry.index);
			}
		} else {
			// Later loads do no roll-up, so the list sizes can be preset from the cursor's row
			// count.
			pieData.colors = new ArrayList<>(cursor.getCount());
			pieData.labels = new ArrayList<>(cursor.getCount());
			pieData.entries = new ArrayList<>(cursor.getCount());
			for (boolean moved = cursor.moveToFirst(); moved; moved = cursor.moveToNext()) {
				float value = scale(cursor.getFloat(cursor.getColumnIndexOrThrow("billSumOfAmt")));
				long categoryId = getCategoryId(cursor);
				// Unlike the first-load path, a row with category id 0 is not skipped here.
				Category category =
						((AppComponent2) activity.getComponent()).getContactDao().getCategory(categoryId);
				pieData.labels.add(category.name);
				pieData.entries.add(new PieEntry(value, category.name, category));
				pieData.colors.add(category.color);
			}
		}
		return pieData;
	}

	/**
	 * The bCatId column maps each bill-sum row to its category in both paths of buildPieData.
	 */
	@Override
	public long getCategoryId(Cursor cursor) {
		return cursor.getLong(cursor.getColumnIndexOrThrow("bCatId"));
	}
}
