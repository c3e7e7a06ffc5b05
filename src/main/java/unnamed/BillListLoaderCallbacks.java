/*
 * Loader callbacks that build a BillCursorLoader from the screen's argument bundle, pass the
 * finished cursor to the list adapter and detach it on reset. onCreateLoader reads the type,
 * filter, from and to keys, plus the optional paid and dueDateBased keys, so the caller must put
 * these in args.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.CursorAdapter;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.vj.bills.db.data.AbstractItem;

/**
 * Loads the bills of a list screen from the arguments the screen builds (type, paid, from, to,
 * filter, dueDateBased) and puts them into the list adapter.
 */
public class BillListLoaderCallbacks implements LoaderManager.LoaderCallbacks<Object> {

    public final BaseActivity activity;
    public final CursorAdapter adapter;

    public BillListLoaderCallbacks(BaseActivity activity, CursorAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // An absent paid key passes null rather than getBoolean's default of false, so a missing
        // key differs from unpaid.
        Boolean paid = args.containsKey("paid") ? args.getBoolean("paid") : null;
        BillCursorLoader loader = new BillCursorLoader(activity, (ItemFilter) args.getSerializable("filter"),
                (AbstractItem.Type) args.getSerializable("type"), paid, args.getInt("from"), args.getInt("to"), 0);
        // The order column changes only when dueDateBased is true, and a missing key reads as
        // false.
        if (args.getBoolean("dueDateBased")) {
            loader.orderColumn = "bDueDt";
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        adapter.swapCursor((Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
        // Swapping in null on reset drops the adapter's hold on the old cursor.
        adapter.swapCursor(null);
    }
}
