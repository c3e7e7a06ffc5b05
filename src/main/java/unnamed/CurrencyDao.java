/*
 * Reads and writes currency data through the inherited database handle. Lookups of one currency go
 * through column, which selects one expression from the currency row with the given _id and
 * returns null if there is none. The count and default-currency methods are scoped to
 * getInstanceId. updateDefaultCurrency writes the instance row and then reports the change on the
 * shared observer.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vj.app.contract.DataChangeObserver;
import com.vj.cats.common.exception.NoDataException;

/**
 * The currency table and the default currency of the selected instance.
 */
public class CurrencyDao extends BaseDao<DbHelper> {

    public CurrencyDao(Context context, DbHelper helper) {
        super(context, helper, -1L);
    }

    public Cursor queryCursor() {
        // _id is selected because cursor adapters need it. currSpinnerItem builds the "code -
        // description" text in SQL for spinners.
        return database.rawQuery("SELECT _id, currCode, currSymbol, currDesc, currCode||' - '||currDesc AS currSpinnerItem"
                + " FROM currency ORDER BY currCode", null);
    }

    /**
     * column goes into the SELECT list as written, so it may be an SQL expression, as getLabel
     * uses. Every caller here passes a fixed string. The cursor is closed in finally even if
     * reading fails.
     */
    private String column(long currencyId, String column) {
        Cursor c = database.query("currency", new String[]{column}, "_id = ?",
                new String[]{String.valueOf(currencyId)}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public String getCode(long currencyId) {
        return column(currencyId, "currCode");
    }

    public String getSymbol(long currencyId) {
        return column(currencyId, "currSymbol");
    }

    public String getTicker(long currencyId) {
        return getSymbol(currencyId);
    }

    /**
     * "USD - US Dollar".
     */
    public String getLabel(long currencyId) {
        // In SQLite, || with a NULL operand yields NULL, so a currency with no currDesc gets a
        // null label, just as a missing id does.
        return column(currencyId, "currCode||' - '||currDesc");
    }

    public String getItemName(long currencyId) {
        return getLabel(currencyId);
    }

    /**
     * Turns the null of a missing row, or of a null label, into NoDataException.
     */
    public String getName(long currencyId) throws NoDataException {
        String label = getLabel(currencyId);
        if (label == null) {
            throw new NoDataException("No currency " + currencyId);
        }
        return label;
    }

    /**
     * How many currencies the bills of the selected instance use.
     */
    public int getCount() {
        // count(DISTINCT) ignores NULLs. Bills in currencies 1, 1 and 3 give 2.
        return queryCount("SELECT count(DISTINCT bCurrId) AS n FROM Bills WHERE bInstId = ?", "n",
                new String[]{String.valueOf(getInstanceId())});
    }

    public long getDefaultCurrencyId() {
        long id = queryLong("SELECT iCurrId FROM instance WHERE _id = ?", "iCurrId",
                new String[]{String.valueOf(getInstanceId())});
        // When queryLong gives 0 or less, id 1 is returned instead.
        return id > 0 ? id : 1;
    }

    public void updateDefaultCurrency(long oldCurrencyId, long newCurrencyId) {
        ContentValues values = new ContentValues();
        values.put("iCurrId", newCurrencyId);
        // The row is written even when the id is unchanged, but listeners hear an ACCOUNT update
        // only if a row was updated and the id really changed.
        if (database.update("instance", values, "_id = ?", new String[]{String.valueOf(getInstanceId())}) > 0
                && oldCurrencyId != newCurrencyId) {
            observer.notifyChange(DataChangeObserver.EventType.ACCOUNT, DataChangeObserver.Operation.Update,
                    oldCurrencyId, newCurrencyId);
        }
    }
}
