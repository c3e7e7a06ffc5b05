/*
 * Data access for profile rows in the instance table and for the currency code of each profile.
 * Reads use the database and query helpers inherited from BaseDao. saveInstance updates an
 * existing row, or inserts a new one and seeds it with AccountFactory accounts and CategoryFactory
 * categories. getCurrency chains two lookups: the profile's iCurrId, falling back to 1, then that
 * currency's currCode.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The instances (profiles) and the default currency of each.
 */
public class InstanceDao extends BaseDao<DbHelper> {

    public InstanceDao(Context context, DbHelper helper) {
        super(context, helper, -1L);
    }

    public Cursor queryInstances() {
        // Rows come back ordered by _id; the caller receives the open cursor and must close it.
        return database.query("instance", new String[]{"_id", "instName"}, null, null, null, null, "_id");
    }

    public int getCount() {
        return queryCount("SELECT count(_id) AS n FROM instance", "n", null);
    }

    public String getInstanceName(long instanceId) {
        Cursor c = database.query("instance", new String[]{"instName"}, "_id = ?",
                new String[]{String.valueOf(instanceId)}, null, null, null);
        try {
            // An unknown id gives an empty string rather than null; the finally block closes the
            // cursor on both paths.
            return c.moveToFirst() ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    public String getName(long instanceId) {
        return getInstanceName(instanceId);
    }

    /**
     * The default currency id of the instance; the first currency when none is set.
     */
    public long getCurrencyId(long instanceId) {
        long id = queryLong("SELECT iCurrId FROM instance WHERE _id = ?", "iCurrId",
                new String[]{String.valueOf(instanceId)});
        // Any result of 0 or below becomes currency id 1.
        return id > 0 ? id : 1;
    }

    public long getDefaultCurrency() {
        // Uses the instance id this DAO holds through BaseDao.
        return getCurrencyId(getInstanceId());
    }

    /**
     * The code of the instance's default currency.
     */
    public String getCurrency(long instanceId) {
        return formatCurrencyFor(getCurrencyId(instanceId));
    }

    public String formatCurrencyFor(long currencyId) {
        Cursor c = database.query("currency", new String[]{"currCode"}, "_id = ?",
                new String[]{String.valueOf(currencyId)}, null, null, null);
        try {
            // An unknown currency id yields an empty code; the cursor is closed either way.
            return c.moveToFirst() ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    /**
     * Stores a profile's name and default currency; a new one (id below 1) also gets its account
     * and its two system categories. Returns the id.
     */
    public long saveInstance(long instanceId, String name, long currencyId) {
        ContentValues cv = new ContentValues();
        cv.put("instName", name);
        cv.put("iCurrId", currencyId);
        // Ids of 1 or more update the existing row, and the id passed in is returned as is.
        if (instanceId > 0) {
            database.update("instance", cv, "_id = ?", new String[]{String.valueOf(instanceId)});
            return instanceId;
        }
        // Only new profiles get isMultiCurr set to 1; an update leaves that column alone.
        cv.put("isMultiCurr", 1);
        long id = database.insert("instance", null, cv);
        // Each account from createAccounts(1, context) is tied to the new profile through aInstId
        // before insertion.
        for (Account acc : AccountFactory.createAccounts(1, context)) {
            ContentValues values = AccountRepository.toContentValues(acc);
            values.put("aInstId", id);
            database.insert("account", null, values);
        }
        CategoryFactory factory = new CategoryFactory(context, id);
        // createDefault must run first, because its result is the input to createSecondary.
        factory.createSecondary(database, factory.createDefault(database));
        return id;
    }
}
