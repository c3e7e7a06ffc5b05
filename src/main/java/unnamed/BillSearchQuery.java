/*
 * Loads the bills of the current instance whose contact name, detail text or category name
 * contains the search text. Matching ignores case. The loader builds one SQL selection with three
 * LIKE placeholders, fills each with the same pattern, and orders the rows as the bill DAO
 * specifies.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BillSearchQuery extends AbstractCursorLoader {

    public String searchText;
    /**
     * Takes the next value of initialLoaderId once, when the class initializes, so the id stays
     * fixed for every instance.
     */
    public static final int loaderId = ++initialLoaderId;

    @SuppressWarnings("WeakerAccess")
    public BillSearchQuery(BaseActivity activity, String searchText) {
        super(activity);
        this.searchText = searchText;
    }

    @Override
    public Cursor queryCursor() {
        BillDao billDao = ((DataManager) context.getDataManager()).getBillDao();
        long instanceId = ((DataManager) context.getDataManager()).getInstanceId();
        SQLiteDatabase db = billDao.db;
        String[] columns = BillDao.BILL_COLUMNS;
        // The instance id is written into the SQL as a number and repeated inside both subqueries,
        // so contacts and categories from other instances cannot match.
        String instanceFilter = StringUtils.concat("bInstId", " = " + instanceId, " AND ");
        String selection = StringUtils.concat(instanceFilter, " ( ", "bContId", " IN ", "( SELECT ", "_id", " FROM ", "contact", " WHERE ", instanceFilter,
                " lower(", "cName", ") LIKE lower(?) )", " OR lower(", "bDetail", ") LIKE lower(?)", " OR ", "bCatId",
                " IN ", "( SELECT ", "_id", " FROM ", "category", " WHERE ", instanceFilter, " lower(", "catName",
                ") LIKE lower(?) )", ") ");
        // one LIKE pattern for each placeholder in the selection
        String[] selectionArgs = new String[3];
        for (int i = 0; i < selectionArgs.length; i++) {
            // Each argument wraps the text in wildcards, so "gas" becomes "%gas%" and matches
            // anywhere in the field; a null searchText becomes "%null%" through string
            // concatenation.
            selectionArgs[i] = "%" + searchText + "%";
        }
        return db.query("Bills", columns, selection, selectionArgs, null, null, billDao.getOrderBy());
    }
}
