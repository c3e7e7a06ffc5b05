/*
 * Schema steps for the instance table and the per-instance indexes, plus the seed data of a first
 * start. On a fresh install, createInstanceTable adds the iCurrId column and builds the indexes.
 * migrateInstances adds the multi-currency and sync columns to older tables. insertDefaultInstance
 * writes the first profile, with the first Currency value as its default, then seeds its accounts
 * and categories.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vj.cats.db.setup.Currency;

/**
 * Instance steps: the columns of older instance tables, the default currency of an instance
 * (iCurrId) and the per-instance indexes.
 */
public class InstanceMigrations extends LabelMigrations {

    /**
     * Fresh install: brings the instance table created by DbHelper to the current shape.
     */
    public void createInstanceTable(SQLiteDatabase db) {
        // iCurrId must not already exist, because SQLite's ADD COLUMN fails on a duplicate column
        // name.
        addInstanceColumns(db);
        createInstanceIndexes(db);
    }

    public void migrateInstances(SQLiteDatabase db) {
        // Each ALTER fails if its column already exists, so this step must run at most once per
        // database.
        db.execSQL("alter table instance add column isMultiCurr integer default 1");
        db.execSQL("alter table instance add column iSid TEXT");
        db.execSQL("alter table instance add column iUpdated integer");
        db.execSQL("alter table instance add column iDeleted integer");
        db.execSQL("alter table instance add column iSync TEXT");
    }

    public void addInstanceColumns(SQLiteDatabase db) {
        db.execSQL("alter table instance add column iCurrId integer");
    }

    public void createInstanceIndexes(SQLiteDatabase db) {
        // IF NOT EXISTS lets the index step be repeated without error.
        db.execSQL("create index if not exists idxBillsInst on Bills (bInstId, bBillDt)");
        db.execSQL("create index if not exists idxBillLabel on BillLabel (labBillId)");
        db.execSQL("create index if not exists idxTxInst on tx (txInstId)");
        db.execSQL("create index if not exists idxTxType on tx (txTxTypeRef, txTxTypeId)");
    }

    /**
     * First start: the default instance, its account and its two system categories.
     */
    public void insertDefaultInstance(SQLiteDatabase db, Context context) {
        ContentValues cv = new ContentValues();
        cv.put("instName", context.getString(R.string.default_instance_name));
        cv.put("isMultiCurr", 1);
        // The first entry of the Currency enum becomes the default currency.
        cv.put("iCurrId", Currency.values()[0].currId);
        long instanceId = db.insert("instance", null, cv);
        for (Account acc : AccountFactory.createAccounts(1, context)) {
            ContentValues values = AccountRepository.toContentValues(acc);
            values.put("aInstId", instanceId);
            // The new row id is written back into each Account object from the factory.
            acc.itemId = db.insert("account", null, values);
        }
        CategoryFactory factory = new CategoryFactory(context, instanceId);
        // The secondary categories are built from the result of createDefault, so the order of
        // these calls is fixed.
        factory.createSecondary(db, factory.createDefault(db));
    }
}
