/*
 * show asks the listener for items, copies each title and selected flag into the dialog, and keeps
 * the array in the items field. onClick writes each tick straight into that array, so OK hands
 * back the same objects with their flags changed. The ticks stay written into the objects after
 * Cancel as well. The optional neutral button calls openLabelManager, which does nothing here.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Multi-choice dialog: the listener gives the items (with their selected flags), the dialog lets
 * the user tick them and hands the same items back on OK; Cancel reports a cancelled choice.
 */
public class FilterDrawerController implements DialogInterface.OnMultiChoiceClickListener {

    /** Callers name the three calls in several ways; each implementer overrides its own names. */
    public interface FilterListener {
        /**
         * The getter defaults form the chain getItems, buildGroupItems, buildFilterItems,
         * loadItems, buildLabelChoices. Overriding any one of them ends the chain there;
         * overriding none gives an empty array.
         */
        default SpinnerItem[] getItems() { return buildGroupItems(); }
        default SpinnerItem[] buildGroupItems() { return buildFilterItems(); }
        default FilterItem[] buildFilterItems() { return loadItems(); }
        default FilterItem[] loadItems() { return buildLabelChoices(); }
        default FilterItem[] buildLabelChoices() { return new FilterItem[0]; }

        /**
         * The instanceof checks test the array's runtime type, not its elements. A SpinnerItem[]
         * holding FilterItem objects stops at onGroupsSelected. A LabelItem[] goes to onSelected,
         * and any other FilterItem[] goes to onLabelsSelected.
         */
        default void onItemsSelected(SpinnerItem[] items) { onGroupsSelected(items); }
        default void onGroupsSelected(SpinnerItem[] items) {
            if (items instanceof FilterItem[]) setFilterItems((FilterItem[]) items);
        }
        default void setFilterItems(FilterItem[] items) {
            if (items instanceof LabelItem[]) onSelected((LabelItem[]) items); else onLabelsSelected(items);
        }
        default void onSelected(LabelItem[] items) { onLabelsSelected(items); }
        default void onLabelsSelected(FilterItem[] items) { }

        /**
         * Cancel runs the chain onSelectionCancelled, clearFilters, onDialogDismissed, onCleared,
         * onAddFinished; the last one does nothing by default.
         */
        default void onSelectionCancelled() { clearFilters(); }
        default void clearFilters() { onDialogDismissed(); }
        default void onDialogDismissed() { onCleared(); }
        default void onCleared() { onAddFinished(); }
        default void onAddFinished() { }
    }

    /**
     * Adds nothing to FilterListener; it is a second name for the same callbacks.
     */
    public interface Listener extends FilterListener {
    }

    public final Context context;
    public final FilterListener listener;
    /**
     * titleId and cancelId are string resource ids, for the dialog title and the negative button.
     */
    public int titleId;
    public int cancelId;
    public boolean showManager;
    /**
     * Null until show runs, then filled by show and changed in place by onClick.
     */
    public SpinnerItem[] items;

    public FilterDrawerController(Context context, FilterListener listener, int titleId) {
        // Uses the platform Cancel text and no neutral button.
        this(context, listener, titleId, android.R.string.cancel, false);
    }

    public FilterDrawerController(Context context, FilterListener listener, int titleId, int cancelId,
                                  boolean showManager) {
        this.context = context;
        this.listener = listener;
        this.titleId = titleId;
        this.cancelId = cancelId;
        this.showManager = showManager;
    }

    public void show() {
        // Items are fetched again on every show, so the dialog starts from the listener's current
        // flags.
        items = listener.getItems();
        String[] titles = new String[items.length];
        boolean[] checked = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            // String.valueOf turns a null title into the text "null" rather than failing.
            titles[i] = String.valueOf(items[i].title);
            checked[i] = items[i].selected;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(titleId)
                .setMultiChoiceItems(titles, checked, this)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onItemsSelected(items);
                    }
                })
                .setNegativeButton(cancelId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSelectionCancelled();
                    }
                });
        if (showManager) {
            builder.setNeutralButton(StringRes.label_new_title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openLabelManager();
                }
            });
        }
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the row index; it matches items because titles and checked were built in the
        // same order.
        items[which].selected = isChecked;
    }

    /**
     * Empty here, so the neutral button has an effect only in a subclass that overrides this.
     */
    public void openLabelManager() {
    }
}
