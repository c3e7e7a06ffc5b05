/*
 * Builds the two category rows of one instance and inserts them into the category table, returning
 * each new row id. Both public methods go through insert, which gets the values from
 * ContactDao.buildCategoryValues using the localized name and icon strings, sets catInstanceId and
 * inserts. createSecondary does not look up its parent: the caller passes the parent row id, for
 * example the id that createDefault returned.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the two system categories of an instance: the default one (code ##01) and the
 * secondary one (##02, a child of the default).
 */
public class CategoryFactory {

    public final Context context;
    public final long instanceId;

    public CategoryFactory(Context context, long instanceId) {
        this.context = context;
        this.instanceId = instanceId;
    }

    public long createDefault(SQLiteDatabase db) {
        return insert(db, R.string.cat_default_name, StringRes.icon_align_justify, 0xFF607D8B, -1, "##01");
    }

    public long createSecondary(SQLiteDatabase db, long parentId) {
        return insert(db, R.string.cat_secondary_name, StringRes.icon_transfer, 0xFF0097A7, parentId, "##02");
    }

    private long insert(SQLiteDatabase db, int nameRes, int iconRes, int color, long parentId, String code) {
        ContentValues values = ContactDao.buildCategoryValues(color, context.getString(nameRes), null,
                instanceId, parentId, code, context.getString(iconRes), db);
        // ContentValues.put replaces any value already stored under this key, so the instance id
        // given to this factory is the one written.
        values.put("catInstanceId", instanceId);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return db.insert("category", null, values);
    }
}
