package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Label steps: the bill label links, and removal of links to labels that no longer exist.
 */
public class LabelMigrations {

    public void migrate(SQLiteDatabase db) {
        db.execSQL("create table if not exists BillLabel (_id integer primary key autoincrement, "
                + "labBillId INTEGER REFERENCES Bills (_id) ON DELETE CASCADE, "
                + "labLableId INTEGER REFERENCES label (_id) ON DELETE CASCADE)");
    }

    /**
     * Labels without an instance go to the first instance.
     */
    public void migrate(SQLiteDatabase db, Context context) {
        db.execSQL("update label set lInstId = (select min(_id) from instance) where lInstId is null");
    }

    /**
     * Deletes the rows of a label link table whose label is gone.
     */
    public static void migrateLabelTable(SQLiteDatabase db, String tableName) {
        String column;
        if ("BillLabel".equals(tableName)) {
            column = "labLableId";
        } else if ("RptBillLabel".equals(tableName)) {
            column = "rbLabLabelId";
        } else if ("repeatTxLabel".equals(tableName)) {
            column = "rpLabel_labId";
        } else {
            column = tableName + "_labId";
        }
        db.execSQL("delete from " + tableName + " where " + column + " not in (select _id from label)");
    }
}
