/*
 * Holds the DDL for bills, bill labels, attachments, accounts, transactions and repeating
 * transactions. Each statement is "create table if not exists", so running it over an existing
 * database leaves present tables and their rows untouched. createTables builds the reports table
 * first, then Bills and its label links, the account group through migrateAccounts, and
 * Attachment. cleanUpLegacy drops two older tables. The REFERENCES clauses point at instance,
 * contact and label, which other code creates. SQLite enforces them, including ON DELETE CASCADE,
 * only while foreign keys are switched on.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the tables that have no other DDL step: bills, accounts, transactions, their label
 * links and attachments.
 */
public class TableMigrations extends IMigration {

    /**
     * Fresh install: every table except instance and currency, which DbHelper creates.
     */
    public void createTables(SQLiteDatabase db) {
        // Its DDL lives in createRptBillsTable and runs before the Bills table.
        createRptBillsTable(db);
        // Other code relies on these types. The status chart treats bispaid > 0 as paid and
        // compares the INTEGER bDueDt with the current date key. The last four columns repeat in
        // account and tx under their own prefixes.
        db.execSQL("create table if not exists Bills (_id integer primary key autoincrement, bAmt REAL, "
                + "bTaxAmt REAL, bCurrId INTEGER, bCatId INTEGER, bispaid INTEGER, bDetail TEXT, "
                + "bDueDt INTEGER, bBillDt INTEGER, bNotifyDs INTEGER, bRecurId INTEGER, "
                + "bContId integer REFERENCES contact (_id) ON DELETE CASCADE, "
                + "bInstId integer REFERENCES instance (_id) ON DELETE CASCADE, "
                + "bSid TEXT, bUpdated INTEGER, bDeleted INTEGER, bSync TEXT)");
        // Join rows between Bills and label vanish when either side is deleted. The column keeps
        // the spelling labLableId, which queries must match.
        db.execSQL("create table if not exists BillLabel (_id integer primary key autoincrement, "
                + "labBillId INTEGER REFERENCES Bills (_id) ON DELETE CASCADE, "
                + "labLableId INTEGER REFERENCES label (_id) ON DELETE CASCADE)");
        // Builds the account, transaction and repeat tables in the same pass as a fresh install.
        migrateAccounts(db);
        // Attachment has no foreign key. Rows name their owner only through aTypeId and aTypeRef,
        // so deleting an owner leaves its attachments in place.
        db.execSQL("create table if not exists Attachment (_id integer primary key autoincrement, "
                + "aTypeId INTEGER, aTypeRef TEXT, aFileName TEXT, aMimeType TEXT, aCreated INTEGER)");
    }

    /**
     * Accounts and transactions (bill payments are BillPayment rows of tx), with their label links.
     */
    public void migrateAccounts(SQLiteDatabase db) {
        // includeInTotal and aActive are TEXT columns, so stored flags come back as strings and
        // must be compared that way.
        db.execSQL("create table if not exists account (_id integer primary key autoincrement, aName TEXT, "
                + "notes TEXT, includeInTotal TEXT, aCurrId INTEGER, "
                + "aInstId integer REFERENCES instance (_id) ON DELETE CASCADE, initBal REAL, "
                + "aStmtDate INTEGER, aTxStatus INTEGER, aActive TEXT, aSid TEXT, aUpdated INTEGER, "
                + "aDeleted INTEGER, aSync TEXT)");
        db.execSQL("create table if not exists acctLabel (_id integer primary key autoincrement, "
                + "acctLabel_acctId INTEGER REFERENCES account (_id) ON DELETE CASCADE, "
                + "acctLabel_labId INTEGER REFERENCES label (_id) ON DELETE CASCADE)");
        // Only txInstId cascades. txAcctId, txContId and transfTxId carry no REFERENCES clause, so
        // deleting an account leaves its transactions.
        db.execSQL("create table if not exists tx (_id integer primary key autoincrement, txDate INTEGER, "
                + "txContId INTEGER, txAmt REAL, txAcctId INTEGER, txTxTypeId INTEGER, txTxTypeRef INTEGER, "
                + "txNotes TEXT, txStatus INTEGER, txRepeatId INTEGER, transfTxId INTEGER, "
                + "txInstId integer REFERENCES instance (_id) ON DELETE CASCADE, "
                + "txSid TEXT, txUpdated INTEGER, txDeleted INTEGER, txSync TEXT)");
        db.execSQL("create table if not exists txLabel (_id integer primary key autoincrement, "
                + "txLabel_txId INTEGER REFERENCES tx (_id) ON DELETE CASCADE, "
                + "txLabel_labId INTEGER REFERENCES label (_id) ON DELETE CASCADE)");
        // Only rpInstId is a foreign key; rpContId is a plain integer.
        db.execSQL("create table if not exists repeatTx (_id integer primary key autoincrement, "
                + "rpContId INTEGER, rpTxTypeRef INTEGER, "
                + "rpInstId integer REFERENCES instance (_id) ON DELETE CASCADE)");
        db.execSQL("create table if not exists repeatTxLabel (_id integer primary key autoincrement, "
                + "rpLabel_rpId INTEGER REFERENCES repeatTx (_id) ON DELETE CASCADE, "
                + "rpLabel_labId INTEGER REFERENCES label (_id) ON DELETE CASCADE)");
    }

    /**
     * Drops what the earlier steps left behind: the old payments table (its rows became tx rows)
     * and the category copy.
     */
    public void cleanUpLegacy(SQLiteDatabase db) {
        // Both drops use "if exists", so running them on a database that never had the tables, or
        // running them twice, raises no error.
        db.execSQL("drop table if exists BillPmt");
        db.execSQL("drop table if exists CatTabXx1");
    }
}
