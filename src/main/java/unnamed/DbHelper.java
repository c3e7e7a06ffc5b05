/*
 * Opens and versions the app's SQLite database. onCreate builds the schema and seeds currencies,
 * while onUpgrade passes the stored version to upgradeFrom. upgradeFrom chains steps from this
 * class and from TableMigrations, LabelMigrations and InstanceMigrations until the schema reaches
 * version 12. The context is kept for string resources, default preferences and the documents
 * directory. Several late steps catch and report their own failures so the upgrade goes on, while
 * a failure that escapes upgradeFrom is reported by onUpgrade and rethrown. Every opened
 * connection has foreign keys switched on, and getWritableDatabase caches the first handle.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.vj.bills.common.Location;
import com.vj.bills.db.datax.TxStatus;
import com.vj.bills.db.datax.TxType;
import com.vj.cats.db.setup.Currency;

import java.io.File;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Filled by the first getWritableDatabase call and returned unchanged by every later call.
     */
    public SQLiteDatabase database;
    /**
     * Legacy payments table that migrateInstancesAndPayments reads and turns into tx rows.
     */
    public String paymentTable = "BillPmt";
    public Context context;

    public DbHelper(Context ctx) {
        // Schema version 12 (0x000C): a new file triggers onCreate, and a file stored at a lower
        // version triggers onUpgrade with that version.
        super(ctx, "xxxxxxxaaaoooo", null, 0x000C);
        context = ctx;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringHelper.concat("create table instance", " (",
                "_id", " integer primary key autoincrement, ",
                "instName", " TEXT, ",
                "isMultiCurr", " integer default 1, ",
                "iSid", " TEXT, ",
                "iUpdated", " integer, ",
                "iDeleted", " integer, ",
                "iSync", " TEXT) "));

        db.execSQL(StringHelper.concat("create table currency", " (",
                "_id", " integer primary key autoincrement, ",
                "currCode", " TEXT unique, ",
                "currSymbol", " TEXT, ",
                "currDesc", " TEXT) "));

        // Seeds one row per Currency constant. A positive currId is kept as the explicit _id, and
        // other constants get an autoincremented id. SQLiteDatabase.insert returns -1 on a unique
        // currCode clash instead of throwing, so such a row is skipped without an error.
        for (Currency c : Currency.values()) {
            ContentValues insertValues = new ContentValues();
            if (c.currId > 0)
                insertValues.put("_id", c.currId);
            insertValues.put("currCode", c.getCode());
            insertValues.put("currDesc", c.getDesc());
            String symbol = c.getSymbol();
            // A constant without a symbol shows its code as its symbol.
            if (symbol == null) symbol = c.getCode();
            insertValues.put("currSymbol", symbol);
            db.insert("currency", null, insertValues);
        }

        TableMigrations tables = new TableMigrations();
        tables.createTables(db);

        InstanceMigrations initialMigrations = new InstanceMigrations();
        initialMigrations.createInstanceTable(db);
        initialMigrations.insertDefaultInstance(db, context);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite keeps foreign keys off per connection unless told otherwise, so this runs on
        // every open; without it, references such as catParent's ON DELETE CASCADE would not be
        // enforced.
        db.execSQL("PRAGMA foreign_keys=ON");
    }

    /**
     * Versions 1 to 4 run their own branch and then the version 5 branch. From 5 on, each branch
     * handles exactly one old version and runs every step that version still lacks, so versions 1
     * to 11 all reach 12 in one call. A new version needs its own branch, and its steps must be
     * appended to every branch from 5 on.
     */
    public final void upgradeFrom(SQLiteDatabase db, int oldVersion) {
        // Used by the version 1 to 4 branches; the version 5 block uses its own instance.
        IMigration upgrader = new TableMigrations();
        if (oldVersion == 1){
            // Each existing currency row, matched by code, gets its description and symbol
            // refreshed. The code key is removed before the update, so the matched column is not
            // rewritten.
            for (Currency c : Currency.values()) {
                ContentValues insertValues = new ContentValues();
                if (c.currId > 0)
                    insertValues.put("currCode", c.currId);
                insertValues.put("currCode", c.getCode());
                insertValues.put("currDesc", c.getDesc());
                String symbol = c.getSymbol();
                if (symbol == null) symbol = c.getCode();
                insertValues.put("currSymbol", symbol);
                if (insertValues.containsKey("currCode")) insertValues.remove("currCode");
                db.update("currency", insertValues, "currCode=?", new String[]{c.getCode()});
            }
            upgrader.addCategoryParent(db);
            upgrader.migrateCategoryTable(db);
            upgrader.migrateBillContacts(db);
        }
        if (oldVersion == 2) {
            // Version 2 adds catParent with plain SQL, while version 1 gets it through
            // addCategoryParent.
            db.execSQL(StringHelper.concat("Alter table ", "category", " add column ",
                    "catParent", " integer REFERENCES ", "category", " (_id) ON DELETE CASCADE "));
            upgrader.migrateCategoryTable(db);
            upgrader.migrateBillContacts(db);
        }
        if (oldVersion == 3) {
            upgrader.migrateCategoryTable(db);
            upgrader.migrateBillContacts(db);
        }
        if (oldVersion == 4) {
            upgrader.migrateCategoryTable(db);
            upgrader.migrateBillContacts(db);
        }
        if (oldVersion <= 5) {
            // Versions 1 to 4 have run migrateBillContacts in their own branch above.
            if (oldVersion == 5) new IMigration().migrateBillContacts(db);
            LabelMigrations labels = new LabelMigrations();
            labels.migrate(db);
            labels.migrate(db, context);
            migrateInstancesAndPayments(db);
            runCleanup(db);
            migrateTaxAndNotifyFields(db);
            recolorContacts(db);
            cleanUpTempFiles(db);
        }
        if (oldVersion == 6) {
            migrateInstancesAndPayments(db);
            runCleanup(db);
            migrateTaxAndNotifyFields(db);
            runLateMigrations(db);
            cleanUpTempFiles(db);
        }
        // Example: a database at version 7 runs only this branch, in order: runCleanup,
        // migrateTaxAndNotifyFields, runLateMigrations, cleanUpTempFiles.
        if (oldVersion == 7) {
            runCleanup(db);
            migrateTaxAndNotifyFields(db);
            runLateMigrations(db);
            cleanUpTempFiles(db);
        }
        if (oldVersion == 8) {
            migrateTaxAndNotifyFields(db);
            runLateMigrations(db);
            cleanUpTempFiles(db);
        }
        if (oldVersion == 9) {
            migrateTaxAndNotifyFields(db);
            runLateMigrations(db);
            cleanUpTempFiles(db);
        }
        if (oldVersion == 10) {
            runLateMigrations(db);
            cleanUpTempFiles(db);
        }
        if (oldVersion == 11) {
            cleanUpTempFiles(db);
        }
    }

    /**
     * columns bContId, txContId & rpContId, rbContId: removes contacts none of them refer to;
     */
    public final void removeOrphanContacts(SQLiteDatabase db) {
        // Collects the contact ids still referenced from bills, repeating bills, transactions and
        // repeating transactions into one comma list. An id referenced from several tables appears
        // more than once, which NOT IN tolerates.
        StringBuilder buffer = new StringBuilder();

        appendIds(db, buffer, StringHelper.concat("SELECT DISTINCT ", "bContId",
                " FROM ", "Bills", " WHERE ",
                "bContId", " Is NOT null ",
                " AND ", "bContId", " > 0"), "bContId");

        appendIds(db, buffer, StringHelper.concat("SELECT DISTINCT ", "rbContId",
                " FROM ", "RptBills", " WHERE ",
                "rbContId", " Is NOT null ",
                " AND ", "rbContId", " > 0"), "rbContId");

        appendIds(db, buffer, StringHelper.concat("SELECT DISTINCT ", "txContId",
                " FROM ", "tx", " WHERE ",
                "txContId", " Is NOT null ",
                " AND ", "txContId", " > 0"), "txContId");

        appendIds(db, buffer, StringHelper.concat("SELECT DISTINCT ", "rpContId",
                " FROM ", "repeatTx", " WHERE ",
                "rpContId", " Is NOT null ",
                " AND ", "rpContId", " > 0"), "rpContId");

        // With no references the buffer stays empty and nothing is deleted, so contacts are not
        // all removed. Example: ids 3 and 7 give "3, 7, ", whose last separator becomes " ) ",
        // yielding DELETE FROM contact WHERE _id NOT IN (3, 7 ).
        if (buffer.length() > 1 && buffer.lastIndexOf(", ") > 0) {
            int whereIndex = buffer.lastIndexOf(", ");
            buffer.replace(whereIndex, buffer.length(), " ) ");
            db.execSQL(StringHelper.concat("DELETE FROM ", "contact", " WHERE _id NOT IN (", buffer.toString()));
        }
    }

    /**
     * orphaned recur & repeatTx rows;
     */
    public final void removeOrphanRecords(SQLiteDatabase db) {
        // The subqueries skip nulls because NOT IN against a list that holds a NULL matches no
        // row, so a single null reference would stop the whole delete.
        db.execSQL(StringHelper.concat("DELETE FROM ", "RptBills", " WHERE _id NOT IN ( SELECT DISTINCT ",
                "bRecurId", " FROM ", "Bills", " WHERE ", "bRecurId", " Is NOT null ", " AND ",
                "bRecurId", " > 0", " ) "));
        db.execSQL(StringHelper.concat("DELETE FROM ", "repeatTx", " WHERE _id NOT IN ( SELECT DISTINCT ",
                "txRepeatId", " FROM ", "tx", " WHERE ", "txRepeatId", " Is NOT null ", " AND ",
                "txRepeatId", " > 0", " ) "));
    }

    /**
     * Adds the contact columns, then recolors all contacts; failures are only reported.
     *
     * @param db database being upgraded
     */
    public final void runLateMigrations(SQLiteDatabase db) {
        // A failure to add the contact columns is only reported, so recolorContacts still runs.
        try {
            IMigration.addContactColumns(db);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignored) {
            }
        }
        recolorContacts(db);
    }

    public final void recolorContacts(SQLiteDatabase db) {
        // all contacts get one color
        try {
            ContentValues cv = new ContentValues();
            // The update has no where clause, so every contact row gets this same value.
            cv.put("cColor", 0xFFDF7401);
            db.update("contact", cv, null, null);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignored) {
            }
        }
    }

    /*
    * cleanUp labels, instance tables & temp files..
    *
    * columns updated: acctLabel, BillLabel, RptBillLabel, txLabel, repeatTxLabel
    *
    * temp files are deleted from the docs directory
    * */
    public void cleanUpTempFiles(SQLiteDatabase db) {
        // The same label migration is applied to each of the five label tables.
        LabelMigrations.migrateLabelTable(db, "acctLabel");
        LabelMigrations.migrateLabelTable(db, "BillLabel");
        LabelMigrations.migrateLabelTable(db, "RptBillLabel");
        LabelMigrations.migrateLabelTable(db, "txLabel");
        LabelMigrations.migrateLabelTable(db, "repeatTxLabel");

        InstanceMigrations cleanUp = new InstanceMigrations();
        cleanUp.addInstanceColumns(db);
        cleanUp.createInstanceIndexes(db);

        TableMigrations legacyTables = new TableMigrations();
        legacyTables.cleanUpLegacy(db);

        // Only the file step is guarded here, so failures in the label, instance or legacy steps
        // above reach onUpgrade.
        try {
            File dir = AppUtils.getDirectory(context, Location.DOCS, -1L);
            File[] files = dir.listFiles(new TempFileFilter(this));
            int count = 0;
            long size = 0;
            for (File tmps : files) {
                // The size is read before deleting because File.length returns 0 once the file is
                // gone. Only files that were actually deleted are counted: for three files of 10,
                // 20 and 30 bytes where the second fails to delete, the log shows count 2 and size
                // 40.
                long fileSz = tmps.length();
                boolean deleted = tmps.delete();
                if (deleted) {
                    count++;
                    size += fileSz;
                }
            }
            AppUtils.log(context, count + " tmp files size: " + size, false);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignored) {
            }
        }
    }

    public void migrateInstancesAndPayments(SQLiteDatabase db) {
        InstanceMigrations instanTables = new InstanceMigrations();
        instanTables.migrateInstances(db);

        TableMigrations accountTables = new TableMigrations();
        accountTables.migrateAccounts(db);
        // get instanceId, create its accounts
        String[] columns = new String[]{"_id", "isMultiCurr"};
        // For each instance, inserts the account set AccountFactory builds for that instance's
        // isMultiCurr flag. Each inserted row is tagged with aInstId, and each account's itemId
        // becomes its new row id (-1 if the insert fails).
        Cursor instanceCur = db.query("instance", columns, null, null, null, null, null);
        for (boolean cont = instanceCur.moveToFirst(); cont; cont = instanceCur.moveToNext()) {
            long inId = instanceCur.getLong(instanceCur.getColumnIndexOrThrow("_id"));
            long isMCurr = instanceCur.getLong(instanceCur.getColumnIndexOrThrow("isMultiCurr"));
            for (Account acc : AccountFactory.createAccounts(isMCurr, context)) {
                ContentValues cv = AccountRepository.toContentValues(acc);
                cv.put("aInstId", inId);
                acc.itemId = db.insert("account", null, cv);
            }
        }
        instanceCur.close();

        // Consider existing payments migrations..
        columns = new String[]{"pmtBillId", "pmtAmount", "pmtNotes", "pmtDate",
                "pmtTxId"};
        // Each legacy payment becomes one tx row. The bill's instance is found by bill id, and the
        // first account row the query returns for that instance becomes txAcctId; the query sets
        // no ordering.
        Cursor paymentCur = db.query(paymentTable, columns, null, null, null, null, null);
        for (boolean cont = paymentCur.moveToFirst(); cont; cont = paymentCur.moveToNext()) {
            long billId = paymentCur.getLong(paymentCur.getColumnIndexOrThrow("pmtBillId"));
            double amount = paymentCur.getDouble(paymentCur.getColumnIndexOrThrow("pmtAmount"));
            String notes = paymentCur.getString(paymentCur.getColumnIndexOrThrow("pmtNotes"));
            int paidDt = paymentCur.getInt(paymentCur.getColumnIndexOrThrow("pmtDate"));

            Cursor billInstanceCur = db.query("Bills", new String[]{"bInstId"}, LongConcat.concat("_id = ", billId),
                    null, null, null, null);
            billInstanceCur.moveToFirst();
            long instanceId = billInstanceCur.getLong(0);
            billInstanceCur.close();

            Cursor accountCur = db.query("account", new String[]{"_id"},
                    LongConcat.concat("aInstId = ", instanceId), null, null, null, null);
            accountCur.moveToFirst();
            long accountId = accountCur.getLong(0);
            accountCur.close();

            TxType txType = TxType.BillPayment;
            ContentValues insertValues = new ContentValues();
            insertValues.put("txDate", paidDt);
            insertValues.put("txAcctId", accountId);
            // The transaction type is stored as the TxType ordinal, the same convention
            // clearBillPaymentTxIds matches on.
            insertValues.put("txTxTypeRef", txType.ordinal());
            // For bill payments, txTxTypeId holds the paid bill's id.
            insertValues.put("txTxTypeId", billId);
            insertValues.put("txNotes", notes);
            insertValues.put("txAmt", amount);
            insertValues.put("txInstId", instanceId);
            insertValues.put("txStatus", TxStatus.UNCLEARED.positionCode);

            db.insert("tx", null, insertValues);
        }
        paymentCur.close();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Only the first call opens a handle; every later call returns that cached handle.
        if (database == null) {
            database = super.getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            upgradeFrom(db, oldVersion);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignored) {
            }
            // SQLiteOpenHelper runs onUpgrade in a transaction. Rethrowing keeps the transaction
            // from being committed, so the stored version is not raised and the open fails.
            throw e;
        }
    }

    public void runCleanup(SQLiteDatabase db) {
        // Contacts are first cleared from bill payment and transfer rows so that
        // removeOrphanContacts no longer sees those references and can delete contacts only they
        // used. A failure stops the remaining steps and is only reported.
        try {
            clearBillPaymentTxIds(db);
            removeOrphanContacts(db);
            removeOrphanRecords(db);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignored) {
            }
        }
    }

    public final void migrateTaxAndNotifyFields(SQLiteDatabase db) {
        ContentValues cv;
        // Every category first gets the info icon, then the rows with codes ##01 and ##02 are
        // overridden; reversing the order would overwrite those two with the info icon.
        cv = new ContentValues();
        cv.put("catType", context.getString(StringRes.icon_info));
        db.update("category", cv, null, null);

        cv = new ContentValues();
        cv.put("catType", context.getString(StringRes.icon_align_justify));
        db.update("category", cv, StringHelper.concat("catCode", " = ", "'", "##01", "'"), null);

        cv = new ContentValues();
        cv.put("catType", context.getString(StringRes.icon_transfer));
        db.update("category", cv, StringHelper.concat("catCode", " = ", "'", "##02", "'"), null);

        db.execSQL(StringHelper.concat("Alter table ", "Bills",
                " add column ", "bBillDt", " INTEGER "));
        db.execSQL(StringHelper.concat("Alter table ", "Bills",
                " add column ", "bTaxAmt", " REAL "));
        db.execSQL(StringHelper.concat("Alter table ", "RptBills",
                " add column ", "rbTaxAmt", " REAL "));
        db.execSQL(StringHelper.concat("Alter table ", "RptBills",
                " add column ", "rbDueInDays", " INTEGER "));

        // Bills without a bill date take their due date as the bill date.
        db.execSQL(StringHelper.concat("Update ", "Bills", " set ", "bBillDt", " = ", "bDueDt",
                " WHERE ", "bBillDt", " Is null "));

        // Null or zero notify values become the sentinel 99999000, and every other value is
        // negated, e.g. 3 becomes -3. The sentinel is excluded from the negation so it keeps its
        // positive value.
        cv = new ContentValues();
        cv.put("bNotifyDs", 99999000);
        db.update("Bills", cv, StringHelper.concat("bNotifyDs", " Is null ", " OR ", "bNotifyDs", " = 0"), null);
        db.execSQL(StringHelper.concat("Update ", "Bills", " set ", "bNotifyDs", " = ", "0-bNotifyDs",
                " WHERE ", "bNotifyDs", " != 99999000"));

        // The same sentinel and negation pass is run against RptBills.
        cv = new ContentValues();
        cv.put("bNotifyDs", 99999000);
        db.update("RptBills", cv, StringHelper.concat("bNotifyDs", " Is null ", " OR ", "bNotifyDs", " = 0"), null);
        db.execSQL(StringHelper.concat("Update ", "RptBills", " set ", "bNotifyDs", " = ", "0-bNotifyDs",
                " WHERE ", "bNotifyDs", " != 99999000"));

        // Fills the forecast preference through a fallback chain: the stored value, then
        // "defaultForcast", then the resource default, then 3. Example: a stored "-1", a
        // "defaultForcast" of "0" and a resource default of "5" end with "5" being written. A
        // non-numeric value throws NumberFormatException, which is reported, and the preference is
        // left unchanged.
        try {
            String prefForcast = context.getString(StringRes.prefKeyForcast);
            SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
            String prefNameDef = spref.getString("defaultForcast", "-1");
            String prefName = spref.getString(prefForcast, "-1");
            String def = context.getString(StringRes.prefDefaultForcast);
            int iPrefNameDef = Integer.parseInt(prefNameDef);
            int iPrefName = Integer.parseInt(prefName);
            int iDef = Integer.parseInt(def);

            boolean change = false;
            if (iPrefName <= 0) {
                iPrefName = iPrefNameDef;
                change = true;
            }
            if (iPrefName <= 0) {
                iPrefName = iDef;
                change = true;
            }
            if (iPrefName <= 0) {
                iPrefName = 3;
                change = true;
            }
            // The preference is written only when a fallback replaced the stored value.
            if (change) {
                prefName = String.valueOf(iPrefName);
                spref.edit().putString(prefForcast, prefName).apply();
            }
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignored) {
            }
        }
    }

    public final void clearBillPaymentTxIds(SQLiteDatabase db) {
        String key;
        ContentValues values = new ContentValues();
        values.putNull("txContId");
        // Rows are matched by TxType ordinal, so reordering TxType constants would change which
        // rows this clears.
        key = StringHelper.concat("txTxTypeRef", " IN ", " ( ", TxType.BillPayment.ordinal() + ", ", TxType.Transfer.ordinal() + " ) ");
        db.update("tx", values, key, null);

        values = new ContentValues();
        values.putNull("rpContId");
        key = StringHelper.concat("rpTxTypeRef", " IN ", " ( ", TxType.BillPayment.ordinal() + ", ", TxType.Transfer.ordinal() + " ) ");
        db.update("repeatTx", values, key, null);
    }

    /**
     * Appends each id in the result followed by ", ". The column is read by name, so the query
     * must select a column with exactly that name.
     */
    public final void appendIds(SQLiteDatabase db, StringBuilder buff,
                           String query, String column) {
        Cursor cur = db.rawQuery(query, null);
        for (boolean cont = cur.moveToFirst(); cont; cont = cur.moveToNext()) {
            long id = cur.getLong(cur.getColumnIndexOrThrow(column));
            buff.append(id).append(", ");
        }
        cur.close();
    }

}
