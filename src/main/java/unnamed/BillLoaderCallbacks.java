package unnamed;

import android.widget.CursorAdapter;

/**
 * Loads the bills of a report page (type, from, to, filter) into the page's list.
 */
public class BillLoaderCallbacks extends BillListLoaderCallbacks {

    public BillLoaderCallbacks(BaseActivity activity, CursorAdapter adapter) {
        super(activity, adapter);
    }
}
