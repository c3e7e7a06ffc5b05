/*
 * Base data access object. The constructor opens the helper's writable database once, exposes it
 * under three field names, then injects the change observers and settings through RoboGuice. The
 * query helpers read one column of the first row and close the cursor in every case. Contact
 * lookups map a row of the contact table into a BillRecord. An instance id above 0 is used as
 * given; otherwise, the settings' selected instance is read on each call.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vj.app.contract.DataChangeObserver;
import com.vj.bills.db.datax.TxType;

import java.util.List;

import javax.inject.Inject;

import roboguice.RoboGuice;

/**
 * Base of the DAOs: the open database, the change bus, the settings and small query helpers.
 * An instance id below 1 means "the selected instance".
 */
public abstract class BaseDao<H extends SQLiteOpenHelper> {

    public final Context context;
    public final H helper;
    public final SQLiteDatabase database;
    public final SQLiteDatabase db;
    public final SQLiteDatabase mDatabase;
    public final long instanceId;

    @Inject
    public DataChangeObserver observer;
    @Inject
    public DataChangeObserver changeObserver;
    @Inject
    public AppSettings settings;

    public BaseDao(Context context, H helper, long instanceId) {
        this.context = context;
        this.helper = helper;
        // database, db and mDatabase all hold this one database object.
        this.database = helper.getWritableDatabase();
        this.db = database;
        this.mDatabase = database;
        this.instanceId = instanceId;
        // Injection is the last step, so observer, changeObserver and settings are null until it
        // returns; getInstanceId must not be called before then.
        RoboGuice.getInjector(context).injectMembers(this);
    }

    public long getInstanceId() {
        // For example, an instanceId of 0 reads the settings on every call and so follows a change
        // of selection, while an instanceId of 5 always gives 5.
        return instanceId > 0 ? instanceId : settings.getSelectedInstanceId();
    }

    public AppComponent2 getAppComponent() {
        // Fetched from the injector under the ActivityComponent key and cast to AppComponent2.
        return (AppComponent2) RoboGuice.getInjector(context).getInstance(ActivityComponent.class);
    }

    public AppComponent2 getApp() {
        return getAppComponent();
    }

    public AppComponent2 getServices() {
        return getAppComponent();
    }

    public AppComponent2 getDao() {
        return getAppComponent();
    }

    public int queryInt(String sql, String column, String[] args) {
        // No row or a NULL value gives 0 here, and the long is cast down to int.
        return (int) queryLong(database, sql, column, args, 0);
    }

    public long queryLong(String sql, String column, String[] args) {
        return queryLong(database, sql, column, args);
    }

    public static long queryLong(SQLiteDatabase db, String sql, String column, String[] args) {
        // -1 is the default for no row or a NULL value.
        return queryLong(db, sql, column, args, -1);
    }

    public static long queryLong(SQLiteDatabase db, String sql, String column, String[] args, long none) {
        Cursor c = db.rawQuery(sql, args);
        try {
            // Only the first row counts. No row or a NULL value gives the caller's default; for
            // example, MAX over an empty table returns one NULL row, so the result is none. A
            // column missing from the result makes getColumnIndexOrThrow throw
            // IllegalArgumentException.
            return c.moveToFirst() && !c.isNull(c.getColumnIndexOrThrow(column))
                    ? c.getLong(c.getColumnIndexOrThrow(column)) : none;
        } finally {
            c.close();
        }
    }

    public double queryDouble(String sql, String column, String[] args) {
        Cursor c = database.rawQuery(sql, args);
        try {
            // With no row, the result is 0.
            return c.moveToFirst() ? c.getDouble(c.getColumnIndexOrThrow(column)) : 0;
        } finally {
            c.close();
        }
    }

    public double querySum(String sql, String column, String[] args) {
        return queryDouble(sql, column, args);
    }

    public int queryCount(String sql, String column, String[] args) {
        return queryCount(database, sql, column, args);
    }

    public static int queryCount(SQLiteDatabase db, String sql, String column, String[] args) {
        return (int) queryLong(db, sql, column, args, 0);
    }

    /**
     * "( 1, 2, 3 )" for use after IN.
     */
    public static String toInList(List<Long> ids) {
        // For example, [4, 9] gives "( 4, 9 )", and an empty list gives "(  )".
        StringBuilder sb = new StringBuilder("( ");
        for (int i = 0; i < ids.size(); i++) {
            sb.append(i > 0 ? ", " : "").append(ids.get(i));
        }
        return sb.append(" )").toString();
    }

    public static String joinIds(List<Long> ids) {
        return toInList(ids);
    }

    public String txTypeWhere(TxType type, long id) {
        // The enum's ordinal is compared, so reordering TxType changes which rows match. Both
        // values are numbers, so they are concatenated without quoting.
        return "txTxTypeRef = " + type.ordinal() + " AND txTxTypeId = " + id;
    }

    public String txSelection(TxType type, long id) {
        return txTypeWhere(type, id);
    }

    /**
     * The contact with this id, or null when there is none.
     */
    public BillRecord getBillRecord(long id) {
        // Ids below 1 return null without running a query.
        if (id < 1) {
            return null;
        }
        return queryContact("_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The first contact matching the selection, or null.
     */
    public BillRecord queryContact(String selection, String[] args) {
        // Every column that cursorToContact reads must be among ContactDao.CONTACT_COLUMNS, or
        // getColumnIndexOrThrow throws.
        Cursor c = database.query("contact", ContactDao.CONTACT_COLUMNS, selection, args, null, null, null);
        try {
            return c.moveToFirst() ? cursorToContact(c) : null;
        } finally {
            c.close();
        }
    }

    public BillRecord debtorFromId(long id) {
        return getBillRecord(id);
    }

    public static BillRecord cursorToContact(Cursor c) {
        // Maps one row of the contact table into a BillRecord: id and name through the
        // constructor, then the notes, two emails, two phones, address and colour.
        BillRecord r = new BillRecord(c.getLong(c.getColumnIndexOrThrow("_id")),
                c.getString(c.getColumnIndexOrThrow("cName")));
        r.notes = c.getString(c.getColumnIndexOrThrow("cNotes"));
        r.email1 = c.getString(c.getColumnIndexOrThrow("cEmail1"));
        r.email2 = c.getString(c.getColumnIndexOrThrow("cEmail2"));
        r.phone1 = c.getString(c.getColumnIndexOrThrow("cPhone1"));
        r.phone2 = c.getString(c.getColumnIndexOrThrow("cPhone2"));
        r.address = c.getString(c.getColumnIndexOrThrow("cAddress"));
        r.color = c.getInt(c.getColumnIndexOrThrow("cColor"));
        return r;
    }
}
