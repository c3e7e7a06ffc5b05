/*
 * Repository methods for contacts and for recurring bill templates in RptBills, whose labels are
 * linked through RptBillLabel. loadRecurringBill maps one row to a RecurringBill and then collects
 * its label ids. Writes build their values with toRecurringValues, which also stamps a new
 * rbUpdated version, and saveRecurringLabels then rewrites the links. updateRecurringBill uses
 * that version as an optimistic lock, and both write paths notify the observer only when a row was
 * written.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vj.app.contract.DataChangeObserver;
import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.db.data.Repeat;


import org.joda.time.DateTimeZone;

/**
 * Categories, contacts, groups and labels of the instance (ContactDao), and the recurring bill
 * templates (RptBills with their RptBillLabel links).
 */
public class BillRepository extends DebtorRepository {

    /**
     * Shared by queryRecurring and loadRecurringBill. Every column that loadRecurringBill reads
     * must appear here, or getColumnIndexOrThrow throws.
     */
    public static final String[] RECURRING_COLUMNS = new String[]{"_id", "bAmt", "bCatId", "bCurrId", "bDetail",
            "rbContId", "bNotifyDs", "rbEvery", "rbInterval", "rbNextDueDt", "rbDueInDays", "rbEndDt", "rbUpdated"};

    public BillRepository(Context context, DbHelper helper) {
        super(context, helper);
    }

    /**
     * Bills and recurring bills that name the contact.
     */
    public int countRecords(long contactId) {
        // One argument array serves both queries. For example, 3 bills plus 1 template gives 4.
        String[] args = new String[]{String.valueOf(contactId)};
        return queryCount("SELECT count(_id) AS n FROM Bills WHERE bContId = ?", "n", args)
                + queryCount("SELECT count(_id) AS n FROM RptBills WHERE rbContId = ?", "n", args);
    }

    //## RECURRING BILLS

    public Cursor queryRecurring() {
        // Only the current instance's templates are returned, with the soonest next due date
        // first.
        return database.query("RptBills", RECURRING_COLUMNS, "rbInstaId = ?",
                new String[]{String.valueOf(getInstanceId())}, null, null, "rbNextDueDt");
    }

    public int countRecurring() {
        return queryCount("SELECT count(_id) AS n FROM RptBills WHERE rbInstaId = ?", "n",
                new String[]{String.valueOf(getInstanceId())});
    }

    public RecurringBill getRecurring(long id) {
        return loadRecurringBill(id);
    }

    /**
     * The template with its labels, or null when there is none.
     */
    public RecurringBill loadRecurringBill(long id) {
        Cursor c = database.query("RptBills", RECURRING_COLUMNS, "_id = ?", new String[]{String.valueOf(id)},
                null, null, null);
        // With no row for the id, the cursor is closed and null is returned before any column is
        // read.
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        RecurringBill rb = new RecurringBill(c.getDouble(c.getColumnIndexOrThrow("bAmt")),
                getBillRecord(c.getLong(c.getColumnIndexOrThrow("rbContId"))),
                c.getLong(c.getColumnIndexOrThrow("bCurrId")), c.getLong(c.getColumnIndexOrThrow("bCatId")));
        rb.id = id;
        // Type is not stored but derived from the sign: -25.0 gives PAY_WITHDRAW, while 0 or 25.0
        // gives RECEIVE_DEPOSIT.
        rb.type = rb.amount < 0 ? AbstractItem.Type.PAY_WITHDRAW : AbstractItem.Type.RECEIVE_DEPOSIT;
        rb.notes = c.getString(c.getColumnIndexOrThrow("bDetail"));
        rb.notifyDays = c.getInt(c.getColumnIndexOrThrow("bNotifyDs"));
        rb.frequency = c.getInt(c.getColumnIndexOrThrow("rbEvery"));
        String repeat = c.getString(c.getColumnIndexOrThrow("rbInterval"));
        // A null interval falls back to DAYOFMONTH, while an unknown name makes valueOf throw
        // IllegalArgumentException.
        rb.repeat = repeat != null ? Repeat.valueOf(repeat) : Repeat.DAYOFMONTH;
        rb.startDateKey = c.getInt(c.getColumnIndexOrThrow("rbNextDueDt"));
        rb.dueDays = c.getInt(c.getColumnIndexOrThrow("rbDueInDays"));
        rb.dueDate = c.getInt(c.getColumnIndexOrThrow("rbEndDt"));
        rb.version = c.getLong(c.getColumnIndexOrThrow("rbUpdated"));
        // Overdue requires a next due key above 0 that is below today's key, so a key of 0 is
        // never overdue.
        rb.overdue = rb.startDateKey > 0 && rb.startDateKey < DateUtils.currentDateKey();
        c.close();
        Cursor labels = database.query("RptBillLabel", new String[]{"rbLabLabelId"}, "rbRpblId = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        for (boolean more = labels.moveToFirst(); more; more = labels.moveToNext()) {
            rb.labelIds.add(labels.getLong(0));
        }
        labels.close();
        return rb;
    }

    public long insertRecurringBill(RecurringBill rb, long instanceId) {
        ContentValues values = toRecurringValues(rb);
        values.put("rbInstaId", instanceId);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and the id > 0 check
        // below keeps a failure from notifying.
        rb.id = database.insert("RptBills", null, values);
        saveRecurringLabels(rb);
        if (rb.id > 0) {
            observer.notifyChange(DataChangeObserver.EventType.BILL, DataChangeObserver.Operation.Insert, null, rb);
        }
        return rb.id;
    }

    /**
     * Writes the template only if nobody changed it since it was read at this version.
     */
    public int updateRecurringBill(RecurringBill rb, long version) {
        ContentValues values = toRecurringValues(rb);
        // The row matches only while its rbUpdated still equals the version that was read, with
        // NULL counting as 0. Because toRecurringValues already stamped a new version, a second
        // save with the old version matches 0 rows.
        int rows = database.update("RptBills", values, "_id = ? AND ifnull(rbUpdated, 0) = CAST(? AS INTEGER)",
                new String[]{String.valueOf(rb.id), String.valueOf(version)});
        // Labels are rewritten only after the row itself was updated, so a stale save leaves the
        // links untouched.
        if (rows > 0) {
            saveRecurringLabels(rb);
            observer.notifyChange(DataChangeObserver.EventType.BILL, DataChangeObserver.Operation.Update, null, rb);
        }
        return rows;
    }

    public final ContentValues toRecurringValues(RecurringBill rb) {
        ContentValues values = new ContentValues();
        // The stored sign follows type through toNegative or absValue, and loadRecurringBill
        // derives type back from that sign.
        values.put("bAmt", rb.type == AbstractItem.Type.PAY_WITHDRAW
                ? NumberFormatUtils.toNegative(rb.amount) : NumberFormatUtils.absValue(rb.amount));
        values.put("bCatId", rb.categoryId);
        values.put("bCurrId", rb.currencyId);
        values.put("bDetail", rb.notes);
        // A missing contact, or one with an id of 0 or less, is stored as NULL rather than 0.
        if (rb.ref != null && rb.ref.id > 0) {
            values.put("rbContId", rb.ref.id);
        } else {
            values.putNull("rbContId");
        }
        values.put("bNotifyDs", rb.notifyDays);
        values.put("rbEvery", rb.frequency);
        values.put("rbInterval", rb.repeat.name());
        values.put("rbNextDueDt", rb.startDateKey);
        values.put("rbDueInDays", rb.dueDays);
        values.put("rbEndDt", rb.dueDate);
        // Building the values has a side effect: rb.version becomes the current UTC millis, which
        // later updates must match.
        rb.version = DateUtils.now().toDateTime(DateTimeZone.UTC).getMillis();
        values.put("rbUpdated", rb.version);
        return values;
    }

    public final void saveRecurringLabels(RecurringBill rb) {
        // Delete-then-insert replaces the whole label set. One ContentValues is reused, with its
        // label id overwritten on each pass, and an empty labelIds leaves no links.
        database.delete("RptBillLabel", "rbRpblId = ?", new String[]{String.valueOf(rb.id)});
        ContentValues values = new ContentValues();
        values.put("rbRpblId", rb.id);
        for (Long labelId : rb.labelIds) {
            values.put("rbLabLabelId", labelId);
            database.insert("RptBillLabel", null, values);
        }
    }

    /** The category's name, or an empty text when there is no such category. */
    public String getName(long categoryId) {
        Category category = getCategory(categoryId);
        return category != null ? category.name : "";
    }
}
