/*
 * Builds and upgrades the SQLite schema for contacts, contact groups, categories, labels and
 * recurring bills by passing DDL strings to execSQL. The create methods chain: createRptBillsTable
 * first creates the category, label and contact tables, and createContactTable also creates cGroup
 * and contact_group. None of the statements use IF NOT EXISTS, so creating a table that another
 * call already created fails. The data migrations read rows through a cursor and write them back
 * through ContactDao helpers or findOrCreateContact.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ContactSchemaMigration extends BaseMigration {
    /**
     * Adds twelve columns to an existing contact table, one ALTER each, then creates the group
     * tables; an ALTER fails if its column already exists, so this can run only once per database.
     */
    public static void addContactColumns(SQLiteDatabase db) {
        String addQ = "Alter Table " + "contact" + " ADD Column ";
        db.execSQL(addQ + "cEmail1" + " TEXT ");
        db.execSQL(addQ + "cPhone1" + " TEXT ");
        db.execSQL(addQ + "cEmail2" + " TEXT ");
        db.execSQL(addQ + "cPhone2" + " TEXT ");
        db.execSQL(addQ + "cAddress" + " TEXT ");
        db.execSQL(addQ + "cColor" + " integer ");
        db.execSQL(addQ + "cCreated" + " integer ");
        db.execSQL(addQ + "cDeleted" + " integer ");
        db.execSQL(addQ + "cUpdated" + " integer ");
        db.execSQL(addQ + "cConVersion" + " integer ");
        db.execSQL(addQ + "cContSId" + " TEXT ");
        db.execSQL(addQ + "cRefConId" + " integer ");
        //group table
        createGroupTables(db);

    }

    /**
     * cGroup rows go with their instance, and contact_group link rows go when either their group
     * or their contact is deleted, through ON DELETE CASCADE, which SQLite enforces only when
     * foreign keys are turned on.
     */
    public static void createGroupTables(SQLiteDatabase db) {
        StringBuilder cGFields = new StringBuilder("create table ");
        cGFields.append("cGroup").append(" (").append("_id").append(" integer primary key autoincrement, ").append("grpName").append(" TEXT, ").append("grpNotes")
                .append(" TEXT, ").append("grpColor").append(" integer not null, ").append("grpCreated").append(" integer, ").append("gDeleted").append(" integer, ").append("grpUpdated").append(" integer, ").append("grpVersion").append(" integer, ").append("grpSId").append(" TEXT, ").append("grpInstId").append(" integer REFERENCES ").append("instance").append(" (_id)" + " ON DELETE CASCADE ) ");
        db.execSQL(cGFields.toString());
        StringBuilder cGCFields = new StringBuilder("create table ");
        cGCFields.append("contact_group").append(" (").append("_id").append(" integer primary key autoincrement, ").append("cgGroupId").append(" integer REFERENCES ").append("cGroup").append(" (_id) ON DELETE CASCADE, ").append("cgContactId").append(" integer REFERENCES ").append("contact").append(" (_id) ON DELETE CASCADE, ").append("cgCreated").append(" integer )");
        db.execSQL(cGCFields.toString());
    }

    /**
     * Rebuilds category so it gains catCode and the Unique(catInstanceId, catCode) constraint.
     * SQLite cannot add a table constraint with ALTER, so rows are copied into CatTabXx1, where
     * CREATE TABLE AS copies data but no constraints. The table is then dropped and recreated, and
     * the rows are reinserted.
     */
    public void migrateCategoryTable(SQLiteDatabase db) {

        String cTName = "category";
        String lTName = "label";
        //copy the category table to a temp table without constraints.
        //execute query for alter
        StringBuilder addQ = new StringBuilder("Alter table ").append(cTName).append(" add column ").append("catCode").append(" text ");
        db.execSQL(addQ.toString());
        String tempCatTName = "CatTabXx1";
        String query = "Create table " + tempCatTName + " as Select * from " + cTName;
        db.execSQL(query);
        db.execSQL("Drop table " + cTName);
        //create the new table again with constraints
        createCategoryTable(db);
        //copy back the items from temp.
        String selQ = " Select * From " + tempCatTName;
        Cursor cursor = db.rawQuery(selQ, null);
        // Each old row is rebuilt through ContactDao.buildCategoryValues, which receives a fixed
        // string and the db; the old instance id and _id are then put back on top.
        boolean cursorHasValues = cursor.moveToFirst();
        while (cursorHasValues) {
            Category c = ContactDao.cursorToCategory(cursor);
            long instId = cursor.getLong(cursor.getColumnIndexOrThrow(
                    "catInstanceId"));
            ContentValues values = ContactDao.buildCategoryValues(c.color, c.name, c.notes, instId, c.parentId,
                    null, "\uf141", db);
            values.put("catInstanceId", instId);
            // Reusing the original _id keeps rows in other tables that point at this category
            // matching after the rebuild.
            values.put("_id", c.id);
            db.insert("category", null, values);
            cursorHasValues = cursor.moveToNext();
        }
        cursor.close();
        //delete temp category table
        db.execSQL("Drop table " + tempCatTName + " ");
        //delete label table
        db.execSQL("Drop table " + lTName);
        //recreate the label table
        createLabelTable(db);
    }

    /**
     * Adds a self-referencing catParent column, so deleting a category also deletes its child
     * categories through the cascade.
     */
    public void addCategoryParent(SQLiteDatabase db) {
        String cTName = "category";

        //execute query for alter
        StringBuilder addQ = new StringBuilder("Alter table ").append(cTName).append(" add column ").append("catParent").append(" integer REFERENCES ").append(cTName).append(" (_id) ON DELETE CASCADE ");
        db.execSQL(addQ.toString());
    }

    /**
     * catType and catCode are NOT NULL, so every insert must supply both, and a second row with
     * the same instance and code pair is rejected by the Unique clause.
     */
    public final void createCategoryTable(SQLiteDatabase db) {
        StringBuilder createB = new StringBuilder("create table category");
        createB.append(" (").append("_id").append(" integer primary key autoincrement, ").append("catName").append(" TEXT, ").append("catColor").append(" integer not null, ").append("catDesc").append(" TEXT, ").append("catParent").append(" integer REFERENCES ").append("category").append(" (_id) ON DELETE CASCADE, ").append("catType").append(" text not null, ").
                append("catPos").append(" integer, ").append("catCode").append(" text not null, ").append("catInstanceId").append(" integer REFERENCES ").
                append("instance").append(" (_id) ON DELETE CASCADE, ").
                append("catSid").append(" TEXT, ").append("catUpdated").append(" integer, ").append("catDeleted").append(" integer, ").
                append("catSync").append(" TEXT, Unique (").append("catInstanceId").append(", ").append("catCode").append(") )");


        db.execSQL(createB.toString());

    }

    /**
     * Creates contact and then its group tables, so a caller must not call createGroupTables again
     * on the same database.
     */
    public void createContactTable(SQLiteDatabase db) {
        StringBuilder cFields = new StringBuilder("create table ");
        cFields.append("contact").append(" (").append("_id").append(" integer primary key autoincrement, ")
                .append("cName").append(" TEXT, ").append("cEmail1").append(" TEXT, ").append("cPhone1")
                .append(" TEXT, ").append("cEmail2").append(" TEXT, ").append("cPhone2").append(" TEXT, ")
                .append("cAddress").append(" TEXT, ").append("cColor").append(" integer, ")
                .append("cCreated").append(" integer, ").append("cDeleted").append(" integer, ")
                .append("cUpdated").append(" integer, ").append("cConVersion")
                .append(" integer, ").append("cContSId").append(" TEXT, ").append("cNotes").append(" TEXT, ")
                .append("cRefConId").append(" integer, ").append("cInstanceId").append(" integer REFERENCES ")
                .append("instance").append(" (_id) ON DELETE CASCADE ) ");


        db.execSQL(cFields.toString());
        createGroupTables(db);

    }

    /**
     * lParentId points back into label, so deleting a label also deletes its child labels.
     */
    public final void createLabelTable(SQLiteDatabase db) {
        StringBuilder createTable = new StringBuilder("create table label");
        createTable.append(" (").append("_id").append(" integer primary key autoincrement, ").append("lName").append(" TEXT, ").append("lColor").append(" integer, ")
                .append("lParentId").append(" integer REFERENCES ").append("label").append(" (_id) ON DELETE CASCADE, ").append("lInstId").append(" integer REFERENCES ")
                .append("instance").append(" (_id) ON DELETE CASCADE, ").append("lSid").append(" TEXT, ").append("lUpdated").append(" integer, ").append("lDeleted").append(" integer, ").append("lSync").append(" TEXT ) ");
        db.execSQL(createTable.toString());
    }

    /**
     * Link table between RptBills and label; deleting either side removes the link row. It
     * references RptBills, so createRptBillsTable calls it last.
     */
    public void createRptBillLabelTable(SQLiteDatabase db) {
        StringBuilder createRptBillLabels = new StringBuilder("create table RptBillLabel");
        createRptBillLabels.append(" (").append("_id").append(" integer primary key autoincrement, ").append("rbRpblId").append(" INTEGER REFERENCES ").append("RptBills").append(" (_id) ON DELETE CASCADE, ").append("rbLabLabelId").append("  INTEGER REFERENCES ").append("label").append(" (_id) ON DELETE CASCADE )");
        db.execSQL(createRptBillLabels.toString());
    }

    /**
     * Creates the tables that RptBills references first: category, label, and contact together
     * with its group tables. RptBills and then RptBillLabel follow.
     */
    public void createRptBillsTable(SQLiteDatabase db) {
        createCategoryTable(db);
        createLabelTable(db);
        createContactTable(db);
        String billCol = "bAmt";
        String rbInstAtCol = "rbInstaId";
        String rbBCurrId = "bCurrId";
        String rbSidC = "rbSid";
        String billAmt = " REAL, ";
        String rbrBCatId = "bCatId";
        String updatedC = "rbUpdated";
        String deletedC = "rbDeleted";
        String syncC = "rbSync";
        StringBuilder createB = new StringBuilder("create table RptBills");
        // bAmt and rbTaxAmt both use the billAmt fragment, which carries its own trailing comma.
        createB.append(" (").append("_id").append(" integer primary key autoincrement, ").append(billCol).append(billAmt).append("rbTaxAmt").append(billAmt).append(rbrBCatId).append(" integer, ").append(rbBCurrId).append(" INTEGER, ").append("bDetail").append(" TEXT, ").append("rbContId").append(" integer REFERENCES ").append("contact").append(" (_id) ON DELETE CASCADE, ").append("bNotifyDs").append(" integer default 0, ").append("rbEvery").append(" INTEGER, ").append("rbInterval").append(" text, ").append("rbNextDueDt").append(" INTEGER, ").append("rbDueInDays").append(" INTEGER, ").append("rbEndDt").append(" INTEGER, ").append(rbInstAtCol).append(" integer REFERENCES ").append("instance").append(" (_id) ON DELETE CASCADE, ").append(rbSidC).append(" TEXT, ").append(updatedC).append(" integer, ").append(deletedC).append(" integer, ").append(syncC).append(" TEXT) ");
        db.execSQL(createB.toString());
        createRptBillLabelTable(db);
    }

    /**
     * Adds contact foreign keys to Bills and RptBills and fills them from each row's bPayee text,
     * so rows whose trimmed payee matches within one instance share a contact. The contact table
     * is created here, so it must not already exist. RptBills rows are also read through the
     * bPayee column, and they take the instance from rbInstaId.
     */
    public void migrateBillContacts(SQLiteDatabase db) {
        createContactTable(db);
        db.execSQL("Alter Table " + "Bills" + " add column " + "bContId" + " integer REFERENCES " + "contact" + " (_id) ON DELETE CASCADE ");
        db.execSQL("Alter Table " + "RptBills" + " add column " + "rbContId" + " integer REFERENCES " + "contact" + " (_id) ON DELETE CASCADE ");
        //get names from bills and add to contact
        String billQ = "Select * from Bills";
        String rptQ = "Select * from RptBills";
        Cursor cursor = db.rawQuery(billQ, null);
        boolean cursorHasValues = cursor.moveToFirst();
        while (cursorHasValues) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("bPayee"));
            long instanceId = cursor.getLong(cursor.getColumnIndexOrThrow("bInstId"));
            long contactId = findOrCreateContact(db, name, instanceId);
            ContentValues values = new ContentValues();
            values.put("bContId", contactId);
            // The where clause puts the row's numeric _id into the SQL text rather than using
            // bound arguments.
            db.update("Bills", values, "_id=" + id, null);
            cursorHasValues = cursor.moveToNext();
        }
        cursor.close();
        cursor = db.rawQuery(rptQ, null);
        cursorHasValues = cursor.moveToFirst();
        while (cursorHasValues) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("bPayee"));
            // RptBills keeps its instance id in rbInstaId, not in bInstId as Bills does.
            long instanceId = cursor.getLong(cursor.getColumnIndexOrThrow("rbInstaId"));
            long contactId = findOrCreateContact(db, name, instanceId);
            ContentValues values = new ContentValues();
            values.put("rbContId", contactId);
            db.update("RptBills", values, "_id=" + id, null);
            cursorHasValues = cursor.moveToNext();
        }
        cursor.close();

    }

    /**
     * Returns the _id of the contact whose cName equals the trimmed name within one instance. If
     * none exists, it inserts a row holding only cName and cInstanceId and returns insert's
     * result, which is -1 if the insert fails. A null name throws at trim(). Example: the payees
     * "Gas Co " and "Gas Co" in instance 3 both resolve to the same contact.
     */
    public long findOrCreateContact(SQLiteDatabase db, String name, long instanceId) {
        name = name.trim();
        // The name is bound as a query argument, while the instance id is joined into the
        // selection text through SqlClauses.concat.
        StringBuilder selGrp = new StringBuilder("cName").append(" = ?").append(" AND ").append("cInstanceId")
                .append(SqlClauses.concat(" = ", instanceId));
        Cursor gc = db.query("contact", new String[]{"_id"}, selGrp.toString(), new String[]{name}, null,
                null, null);
        // When there are several matches, only the first row's id is returned.
        if (gc.getCount() > 0 && gc.moveToFirst()) {
            long id = gc.getLong(gc.getColumnIndexOrThrow("_id"));
            gc.close();
            return id;
        }
        gc.close();

        ContentValues values = new ContentValues();
        values.put("cName", name);
        values.put("cInstanceId", instanceId);
        return db.insert("contact", null, values);
    }
}
