/*
 * Stores and reads rows of the "account" table, each tied to an instance through its "aInstId"
 * column. insertAccount first checks the per-instance account count when the limit flag is on. It
 * then builds the row with toContentValues, inserts it, writes the new row id back onto the entity
 * and publishes an ACCOUNT Insert event through the inherited observer. findAccountId and
 * getNextRef return the first account of an instance, ordered by name.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vj.app.contract.DataChangeObserver;
import com.vj.cats.common.exception.MaxAccountsExceptions;

import javax.inject.Inject;

import org.joda.time.DateTimeZone;

public class AccountRepository extends BaseDao<DbHelper> {
    /**
     * Must be injected before insertAccount runs, which casts it to DefaultFlagsProvider.
     */
    @Inject
    public FlagsProvider flagsProvider;

    public AccountRepository(Context context, DbHelper dbHelper) {
        super(context, dbHelper, -1L);
    }

    public long insertAccount(Account entity, long aInstId) throws MaxAccountsExceptions {

        final String col = "someAliseCol";
        // Counts this instance's account rows, naming the count column col so queryLong can read
        // it by that name.
        String accWhere = StringUtils.join(" SELECT ", " count(_id) AS ", col, " FROM ", "account", " WHERE ", "aInstId",
                SqlClauses.equalTo(" = ", aInstId));
        // the account count is only checked when the limit is enabled
        if (((DefaultFlagsProvider) flagsProvider).isAccountLimitEnabled() && queryLong(
                accWhere,
                col, null
        ) > 5) {
            // The check is strictly greater than 5, so the insert is refused only when 6 or more
            // accounts exist; with 5 the insert goes ahead and makes a sixth.
            throw new MaxAccountsExceptions();
        }

        ContentValues initialValues = toContentValues(entity);
        // aInstId is not part of toContentValues, so it must be added here for the row to belong
        // to the instance.
        initialValues.put("aInstId", aInstId);

        // The id is stored on the entity before publishing, so listeners get the entity with its
        // new id.
        entity.itemId = database.insert("account", null, initialValues);
        ((DataChangeNotifier) observer).publish(DataChangeObserver.EventType.ACCOUNT, DataChangeObserver.Operation.Insert, null, entity);
        return entity.itemId;
    }


    /**
     * aid is matched against aInstId, not _id. All columns are queried but only _id is read.
     */
    public long findAccountId(long aid) {
        String where = StringUtils.join("aInstId", SqlClauses.equalTo(" = ", aid));
        Cursor cursor = database.query("account", new String[]{
                        "_id", "aName", "notes",
                        "includeInTotal", "aCurrId", "aInstId",
                        "initBal", "aStmtDate", "aTxStatus",
                        "aActive"},
                where,
                null, null, null, "aName");
        // -1 when the instance has no account yet.
        long id = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndexOrThrow("_id")) : -1;
        // The cursor is closed on both the found and not-found paths before returning.
        cursor.close();
        return id;
    }

    /**
     * Both booleans are stored as the strings "true" or "false". aUpdated is stamped with the
     * current UTC time in milliseconds on every call, so each insert records when it was built.
     */
    public static ContentValues toContentValues(Account entity) {
        ContentValues values = new ContentValues();
        values.put("aName", entity.title);
        values.put("initBal", entity.amount);
        values.put("aCurrId", entity.currencyId);
        if (entity.enabled)
            values.put("includeInTotal", "true"); else
            values.put("includeInTotal", "false");
        values.put("notes", entity.note);
        long aUTC = DateUtils.now().toDateTime(DateTimeZone.UTC).getMillis();
        values.put("aUpdated", aUTC);
        values.put("aTxStatus", entity.status.positionCode);
        if (entity.active) {
            values.put("aActive", "true");
        } else {
            values.put("aActive", "false");
        }

        return values;
    }

    /**
     * The account that bill payments of the instance go to.
     */
    public long getNextRef(long instanceId) {
        // Same lookup as findAccountId, so it also returns -1 when the instance has no account.
        return findAccountId(instanceId);
    }
}
