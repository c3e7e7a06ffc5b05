/*
 * A cursor loader whose query is the item DAO's cursor, identified by a loader id drawn from a
 * shared counter.
 */
package unnamed;

import android.database.Cursor;

public class ItemCursorLoader extends AbstractCursorLoader {

    /**
     * initialLoaderId is incremented once, when this class is initialized.
     */
    public static final int loaderId = ++initialLoaderId;

    public ItemCursorLoader(BaseActivity context) {
        super(context);
    }

    @Override
    public Cursor queryCursor() {
        return ((AppComponent2) context.getAppComponent())
                .getItemDao()
                .queryCursor();
    }
}
