/*
 * Generic list fragment whose items come from loadItems and whose refreshes come from the
 * data-change bus. onCreate stores the event type and helper before the base setup, then adds the
 * fragment to the component's observer list, and onDestroy removes it. Items are loaded in
 * onViewCreated. After that, a bus event reloads them only if its type equals getEventType,
 * accepts(newValue) is true and the fragment is added. accepts defaults to false, so a subclass
 * that overrides neither accepts nor isItemType is not reloaded by bus events.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.vj.app.contract.DataChangeObserver;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * List of items loaded from the data layer, reloaded when the data layer reports a change of its
 * event type for an item it accepts.
 */
public abstract class DataListFragment<T, A extends BaseActivity, H>
        extends SelectableListFragment<DataListFragment<T, A, H>, SelectionHolder<DataListFragment<T, A, H>>, ArrayAdapter<T>, A>
        implements DataChangeObserver.Listener {

    /**
     * Set in onCreate from createHelper. It stays null unless createHelper or createLoader is
     * overridden.
     */
    public H helper;
    /**
     * reloadItems refills this one list in place, so any holder of the reference sees the new
     * contents.
     */
    public final List<T> listItems = new ArrayList<>();
    public int listItemLayout = android.R.layout.simple_list_item_activated_1;
    public DataChangeObserver.EventType eventType;
    @Inject
    public CategoryStore styler;

    public abstract List<T> loadItems();

    public abstract DataChangeObserver.EventType getEventType();

    /**
     * createHelper falls back to createLoader, which returns null by default. Overriding either
     * one supplies the helper.
     */
    public H createHelper() {
        return createLoader();
    }

    public H createLoader() {
        return null;
    }

    /**
     * Chain: getEmptyTextResId, then getEmptyHint, then getEmptyTextResource, which gives 0 unless
     * overridden.
     */
    public int getEmptyHint() {
        return getEmptyTextResource();
    }

    public int getEmptyTextResource() {
        return 0;
    }

    /**
     * Chain: accepts, then isItemType, which gives false unless overridden.
     */
    public boolean accepts(Object item) {
        return isItemType(item);
    }

    public boolean isItemType(Object item) {
        return false;
    }

    @Override
    public int getEmptyTextResId() {
        return getEmptyHint();
    }

    @Override
    public SelectionHolder<DataListFragment<T, A, H>> createSelection() {
        // The raw cast lets ListSelectionCallback serve as the typed selection holder. Generic
        // types are not checked at runtime.
        return (SelectionHolder) new ListSelectionCallback(this);
    }

    /**
     * Items are loaded once the view (and with it any argument a subclass reads there) is made. A
     * long press checks or unchecks the row, as a tap on its colour swatch does.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refresh notifies the adapter, so the adapter must already be set when this runs.
        refresh(true);
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
                toggleSelection(position);
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    public void toggleSelection(int position) {
        // Flips the row's checked state: a checked row becomes unchecked, and an unchecked row
        // becomes checked.
        setItemSelected(position, !isItemSelected(position));
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public A getHostActivity() {
        return getTypedActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // eventType and helper are set before super.onCreate, so anything the base onCreate calls
        // can already use them.
        eventType = getEventType();
        helper = createHelper();
        super.onCreate(savedInstanceState);
        ((AppComponent2) getBaseActivity().getComponent()).observers.add(this);
        // The cast above requires the host's component to be an AppComponent2. Drawer tab hosts
        // also get the fragment registered with them.
        if (getActivity() instanceof DrawerTabActivity) {
            ((DrawerTabActivity) getActivity()).registerFragment(this);
        }
    }

    /**
     * Removes the fragment from the observer list so the component no longer delivers events to a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        ((AppComponent2) getBaseActivity().getComponent()).observers.remove(this);
        super.onDestroy();
    }

    public void reloadItems() {
        // The list is cleared before loading. If loadItems throws or returns null, the list is
        // left empty.
        listItems.clear();
        listItems.addAll(loadItems());
    }

    /**
     * refresh(false) only tells the adapter to redraw the current items.
     */
    public void refresh(boolean reload) {
        if (reload) {
            reloadItems();
        }
        // This calls the adapter-notifying overload, not the bus callback below.
        onDataChanged(this);
    }

    /**
     * Clears only the checked rows and leaves the items as they are.
     */
    public void reset() {
        clearSelection();
    }

    /**
     * The adapter field is read from the fragment passed in, and ArrayAdapter is a BaseAdapter.
     */
    public void onDataChanged(DataListFragment fragment) {
        ((android.widget.BaseAdapter) fragment.adapter).notifyDataSetChanged();
    }

    @Override
    public void onDataChanged(DataChangeObserver.EventType type, DataChangeObserver.Operation operation, Object oldValue,
                              Object newValue) {
        // All three checks must pass. An event of the right type for an item accepts rejects is
        // ignored, and so is any event while the fragment is detached.
        if (type == eventType && accepts(newValue) && isAdded()) {
            refresh(true);
        }
    }
}
