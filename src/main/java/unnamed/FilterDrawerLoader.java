/*
 * Supplies label choices to a LabelPicker for the filter drawer. loadItems reads every label of
 * the current instance and marks as selected those already in the filter's labelIds. onSelected
 * forwards the picked items, and onCleared forwards null, to applyLabelChoices.
 */
package unnamed;

import android.database.Cursor;

import com.vj.bills.ui.frag.FilterDrawerFragment;

public class FilterDrawerLoader implements LabelPicker.Delegate {
    public final FilterDrawerFragment fragment;

    public FilterDrawerLoader(FilterDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(LabelItem[] result) {
        FilterDrawerFragment.applyLabelChoices(fragment, result);
    }

    @Override
    public LabelItem[] loadItems() {
        LabelItem ar[];
        final FilterDrawerFragment frag = fragment;
        final Cursor cursor = ((AppComponent2) frag.activityComponent).getMainDao()
                .queryLabels(((AppComponent2) frag.activityComponent).getCurrentInstanceId());
        // An empty result gives a zero-length array, never null. The cursor is closed on both
        // branches.
        if (cursor.getCount() == 0) {
            cursor.close();
            ar = new LabelItem[0];
        } else {
            // The array is sized from the row count, so each row fills exactly one slot, in cursor
            // order.
            ar = new LabelItem[cursor.getCount()];
            int i = 0;
            boolean moveOk = cursor.moveToFirst();
            while (moveOk) {
                long labelId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String lName = cursor.getString(cursor.getColumnIndexOrThrow("lName"));
                boolean isSelected = false;
                // When the filter has no label list, every label starts unselected.
                if (frag.getFilter().labelIds != null) {
                    isSelected = frag.getFilter().labelIds.contains(labelId);
                }
                ar[i] = new LabelItem(labelId, lName, isSelected);
                moveOk = cursor.moveToNext();
                i++;
            }
            cursor.close();
        }

        return ar;
    }

    @Override
    public void onCleared() {
        FilterDrawerFragment.applyLabelChoices(fragment, null);
    }
}
