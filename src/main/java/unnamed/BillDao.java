/*
 * Data access for bills on an Android SQLite database, built on BaseDao, which supplies the
 * database, the change observer, the settings and the current instance id. RecurringItem objects
 * become rows of the Bills table through toContentValues and come back as Bill objects through
 * loadBill. Most reads build their WHERE text by string concatenation in buildBillFilter and
 * buildWhere, from an instance, a paid state, a date range, a sign-based type and an ItemFilter.
 * Bills link to tx rows whose txTxTypeRef holds the BillPayment ordinal and whose txTxTypeId holds
 * the bill id, and to label ids through BillLabel. Writes that succeed usually end with a
 * notification to the observer.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.vj.app.contract.DataChangeObserver.EventType;
import com.vj.app.contract.DataChangeObserver.Operation;
import com.vj.app.exception.MaxBillsException;
import com.vj.bills.common.checks.InvalidCurrencyException;
import com.vj.bills.db.data.AbstractItem.Type;
import com.vj.bills.db.data.AttachmentType;
import com.vj.bills.db.datax.TxType;
import com.vj.cats.common.exception.MaxTxsExceptions;
import com.vj.cats.db.setup.Currency;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTimeZone;

public class BillDao extends BaseDao<DbHelper> {

    /**
     * Table name of the payment transactions. TransactionDao inserts into it, and the queries
     * below join it against Bills.
     */
    private static final String TX_TABLE = "tx";
    /**
     * Column in the tx table that holds a TxType ordinal. Links to bills compare it with
     * TxType.BillPayment.ordinal(), so the order of the TxType constants is part of the stored
     * data.
     */
    private static final String TX_TYPE_REF = "txTxTypeRef";

    /**
     * Alias for single-value results such as counts and sums. It is read back by this name through
     * queryInt, queryDouble or getColumnIndexOrThrow.
     */
    private static final String SOME_ALIS_COL = "someAliseCol";
    /**
     * Alias for single-value results. Despite the name, getMinBillDate also uses it for a MIN over
     * bill dates.
     */
    private static final String BILL_SUM_COL = "billSumOfAmt";
    private static final String SPINNER_ITEM_COL = "currSpinnerItem";

    /**
     * Projection used by queryBill, queryRecurringBills, queryNotifyBills and queryBillsOrdered.
     * loadBill reads its columns by these names, so a column it reads must stay in this list.
     * bUpdated is written but not part of it.
     */
    public static final String[] BILL_COLUMNS;

    static {
        BILL_COLUMNS = new String[]{BaseColumns._ID, "bAmt", "bCurrId", "bCatId", "bispaid", "bDetail", "bDueDt",
                "bNotifyDs", "bRecurId", "bContId", "bTaxAmt", "bBillDt", "bInstId"};
    }

    /**
     * Field-injected and not set by either constructor. insertBill casts it to FeatureFlags, so it
     * has to be injected, with an object of that type, before a bill is inserted.
     */
    @Inject
    public FlagsProvider flagsProvider;
    /**
     * Upper bound of the valid bCurrId range checked in toContentValues. It is taken from the
     * number of Currency constants when the DAO is built.
     */
    public long currencyCount = Currency.values().length;

    /**
     * Passes -1 as the instance id to BaseDao.
     */
    public BillDao(Context context, DbHelper helper) {
        super(context, helper, -1L);
    }

    public BillDao(Context context, DbHelper helper, long instanceId) {
        super(context, helper, instanceId);
    }

    /**
     * Stores a new bill under instanceId, then writes its labels, and returns the new row id. The
     * same id is also set on item.id.
     */
    public long insertBill(RecurringItem item, long instanceId, boolean notify) throws InvalidCurrencyException,
            MaxBillsException {
        // In limited mode the number of Bills rows for this instance is checked first. The check
        // is count > 500, so an insert still goes through with 500 existing rows and throws only
        // from 501 on.
        boolean demoMode = ((FeatureFlags) flagsProvider).isLimited();
        if (demoMode) {
            String sql = StringUtils.concat(" SELECT ", " count(_id) AS ", SOME_ALIS_COL, " FROM ", "Bills", " WHERE ",
                    "bInstId", SqlClauses.clause(" = ", instanceId));
            boolean reached = queryInt(sql, SOME_ALIS_COL, null) > 500;
            if (reached) {
                throw new MaxBillsException();
            }
        }
        // This may throw InvalidCurrencyException before anything is written. It also fills in a
        // missing billDate or dueDate on item itself.
        ContentValues cv = toContentValues(item);
        // toContentValues does not set bInstId, so the owning instance is added here. That is why
        // updateBillRow leaves the instance of a row unchanged.
        cv.put("bInstId", instanceId);
        // SQLiteDatabase.insert returns the new row id, or -1 on error, and that value is what
        // item.id and the return value receive.
        item.id = database.insert("Bills", null, cv);
        // Labels are written after the insert because BillLabel rows need the new bill id.
        saveBillLabels(item.id, item.labelIds);
        if (notify) {
            ((DataChangeNotifier) observer).notifyChange(EventType.BILL, Operation.Insert, null, item);
        }
        return item.id;
    }

    /**
     * Records a payment against bill bi.billId as a row in the tx table, using the TransactionDao
     * and the reference numbering from the app component.
     */
    public void insertBillPayment(BillInput bi, boolean notify) throws MaxTxsExceptions {
        TransactionDao tDao = ((AppComponent2) getAppComponent()).getTransactionDao();
        // The next reference number is taken for the component's current instance id. The row
        // itself is stored under this DAO's getInstanceId().
        long nextReftNo = ((AppComponent2) getAppComponent()).getRefDao().getNextRef(
                ((AppComponent2) getAppComponent()).getCurrentInstanceId());
        // TxType.BillPayment together with bi.billId is what links the transaction to the bill.
        // The payment queries in this class match on exactly that pair.
        Transaction tx = new Transaction(bi.dateKey, bi.amount, null, nextReftNo, TxType.BillPayment, bi.billId);
        tx.notes = bi.notes;
        // The sign of the amount picks the side, following the convention used for bAmt: -25
        // becomes PAY_WITHDRAW and 25 becomes RECEIVE_DEPOSIT.
        tx.itemType = NumberFormatUtils.isNegative(bi.amount) ? Type.PAY_WITHDRAW : Type.RECEIVE_DEPOSIT;
        long instanceId = getInstanceId();
        // The limited-mode cap for transactions is checked on the tx table for this instance. More
        // than 1000 existing rows throws MaxTxsExceptions before the insert.
        if (((FeatureFlags) tDao.dbHelper).isLimited()) {
            String sql = StringUtils.concat(" SELECT ", " count(_id) AS ", SOME_ALIS_COL, " FROM ", TX_TABLE, " WHERE ",
                    "txInstId", SqlClauses.clause(" = ", instanceId));
            if (tDao.queryInt(sql, SOME_ALIS_COL, null) > 1000) {
                throw new MaxTxsExceptions();
            }
        }
        // The row is built and inserted through TransactionDao's own helpers, so the tx columns
        // follow that DAO's mapping. This class adds only txInstId.
        ContentValues cv = tDao.toContentValues(tx);
        cv.put("txInstId", instanceId);
        tx.id = tDao.database.insert(TX_TABLE, null, cv);
        tDao.setLabels(tx.id, tx.labelIds);
        if (notify) {
            ((DataChangeNotifier) tDao.observer).notifyChange(EventType.TRANSACTION, Operation.Insert, null, tx);
        }
    }

    /**
     * Updates a bill and notifies listeners, provided a row changed.
     */
    public int updateBill(RecurringItem item) throws InvalidCurrencyException {
        return updateBillRow(item, true);
    }

    /**
     * Rewrites every column produced by toContentValues for the row with item.id and replaces its
     * labels. It returns the number of rows updated, 0 or 1 for a given _id.
     */
    public int updateBillRow(RecurringItem item, boolean notify) throws InvalidCurrencyException {
        ContentValues cv = toContentValues(item);
        // The match is on _id alone, without bInstId, so the row is found whatever instance it
        // belongs to.
        String where = SqlClauses.clause(BaseColumns._ID + " = ").append(item.id).toString();
        int rowAffected = database.update("Bills", cv, where, null);
        // Labels are replaced even when no row matched. A bill id with no row can therefore still
        // get BillLabel rows.
        saveBillLabels(item.id, item.labelIds);
        // The notification is skipped when nothing was updated, for example when item.id has no
        // row.
        if (notify && (rowAffected > 0)) {
            ((DataChangeNotifier) observer).notifyChange(EventType.BILL, Operation.Update, null, item);
        }
        return rowAffected;
    }

    /**
     * Maps a RecurringItem to Bills columns. It leaves out _id and bInstId and stamps bUpdated
     * with the current UTC time. It changes item: a date below 1000 is replaced by the other date.
     */
    public final ContentValues toContentValues(RecurringItem item) throws InvalidCurrencyException {
        ContentValues cv = new ContentValues();
        // The sign of bAmt encodes the type: PAY_WITHDRAW bills are stored negative, all others
        // non-negative. The type filters (bAmt < 0 / >= 0) and the sums rely on this, so a
        // amount of 25.0 on a withdrawal is stored as -25.0.
        if (item.type == Type.PAY_WITHDRAW) {
            cv.put("bAmt", NumberFormatUtils.toNegative(item.amount));
            // bTaxAmt is only put when item.taxAmount is non-zero. On an update the key is then
            // absent from the ContentValues, so the stored tax amount is left as it was.
            if (item.taxAmount != 0) {
                cv.put("bTaxAmt", NumberFormatUtils.toNegative(item.taxAmount));
            }
        } else {
            cv.put("bAmt", NumberFormatUtils.absValue(item.amount));
            if (item.taxAmount != 0) {
                cv.put("bTaxAmt", Math.abs(item.taxAmount));
            }
        }
        // bContId comes from item.ref.id, so item.ref must not be null here.
        cv.put("bContId", item.ref.id);

        // item.currencyId is stored in bCurrId and must lie in
        // 1..currencyCount inclusive. With three Currency constants, 0 and 4 throw
        // InvalidCurrencyException, while 1 to 3 are stored.
        if (item.currencyId <= 0 || item.currencyId > currencyCount) {
            throw new InvalidCurrencyException(SqlClauses.clause("Invalid Currency: ").append(item.currencyId).toString());
        } else {
            cv.put("bCurrId", item.currencyId);
        }
        cv.put("bCatId", item.categoryId);

        cv.put("bDetail", item.notes);
        // A missing bill date or due date (below 1000) is taken from the other one
        if (item.billDate < 1000) {
            // This writes back into item, so the caller's object keeps the filled-in date. With
            // billDate 0 and dueDate 5000, both become 5000. If both are below 1000, both end up
            // as the old dueDate value.
            item.billDate = item.dueDate;
        } else {
            if (item.dueDate < 1000) {
                item.dueDate = item.billDate;
            }
        }

        // Both dates are written after the fill-in step above, so at most one stored date can be
        // below 1000, and only when both were below 1000 before.
        cv.put("bBillDt", item.billDate);
        cv.put("bDueDt", item.dueDate);
        // Paid is stored as 1 and unpaid as NULL, never as 0. buildBillFilter's unpaid test
        // therefore checks for both < 1 and IS NULL.
        if (item.paid) {
            cv.put("bispaid", 1);
        } else {
            cv.putNull("bispaid");
        }
        cv.put("bNotifyDs", item.notifyDays);
        // A recurId of 0 or less is stored as NULL, which keeps the bill out of every bRecurId = n
        // match and out of the bRecurId > 0 test.
        if (item.recurId > 0) {
            cv.put("bRecurId", item.recurId);
        } else {
            cv.putNull("bRecurId");
        }
        // bUpdated orders findBill's search by most recent change. An insert counts as a change
        // too, so a newly inserted bill becomes the latest one.
        long nowInUTC = DateUtils.now().toDateTime(DateTimeZone.UTC).getMillis();
        cv.put("bUpdated", nowInUTC);
        return cv;
    }

    /**
     * Moves every bill whose bCatId is in categoryIds to newCategory, across all instances, since
     * no bInstId condition is added. categoryIds is passed to SqlClauses.condition as already
     * formatted text.
     */
    public boolean updateBillCategory(String categoryIds, long newCategory) {
        ContentValues cv = new ContentValues();
        cv.put("bCatId", newCategory);
        // Returns true and sends one notification with a null item when at least one row moved.
        int rowsaffected = database.update("Bills", cv, SqlClauses.condition("bCatId IN ", categoryIds), null);
        boolean result = (rowsaffected > 0);
        if (result) {
            ((DataChangeNotifier) observer).notifyChange(EventType.BILL, Operation.Update, null, null);
        }
        return result;
    }

    /**
     * Puts the bills with the given ids into categoryId. The id list is formatted by
     * BaseDao.toInList into the IN clause.
     */
    public void setCategoryForBills(List<Long> selectedItemIds, long categoryId) {
        ContentValues cv = new ContentValues();
        cv.put("bCatId", categoryId);
        String idList = BaseDao.toInList(selectedItemIds);
        String where = SqlClauses.clause(BaseColumns._ID + " IN ").append(idList).toString();
        int rows = database.update("Bills", cv, where, null);
        if ((rows > 0)) {
            ((DataChangeNotifier) observer).notifyChange(EventType.BILL, Operation.Update, null, null);
        }
    }

    /**
     * Clears bRecurId on every bill of the recurrence, detaching them while keeping the rows, and
     * returns how many were changed.
     */
    public int detachRecurrence(long recurrenceId) {
        ContentValues cv = new ContentValues();
        cv.putNull("bRecurId");
        // A notification is sent even when no row matched.
        String where = SqlClauses.clause("bRecurId = ", recurrenceId);
        int rowAffected = database.update("Bills", cv, where, null);
        ((DataChangeNotifier) observer).notifyChange(EventType.BILL, Operation.Update, null, null);
        return rowAffected;
    }

    // Deletes the bills of the recurrence from the given date on that have no payment transaction yet
    public boolean deleteUnpaidRecurrences(long id, int lastDate) {
        // Selects bills of recurrence id whose bill date is lastDate or later. Earlier bills of
        // the recurrence are not touched.
        String where = StringUtils.concat("bRecurId",
                SqlClauses.clause(" = ", id), " AND ", "bBillDt", SqlClauses.condition(" >= ", lastDate));
        int deletedRecurrences = 0;
        // Only _id is needed, because each bill is removed through deleteBill, which also clears
        // its attachments and payments.
        Cursor c = database.query("Bills", new String[]{BaseColumns._ID}, where, null, null, null, null);
        for (boolean moved = c.moveToFirst(); moved; moved = c.moveToNext()) {
            long billId = c.getLong(c.getColumnIndexOrThrow(BaseColumns._ID));
            where = StringUtils.concat(" SELECT ", BaseColumns._ID, " FROM ", TX_TABLE, " WHERE ", TX_TYPE_REF,
                    SqlClauses.clause(" = ").append(TxType.BillPayment.ordinal()).toString(), " AND ",
                    "txTxTypeId", SqlClauses.clause(" = ", billId));
            // Counts the payment rows of this bill, using the same BillPayment-ordinal and
            // txTxTypeId pair that insertBillPayment writes.
            Cursor paymentCursor = database.rawQuery(where, null);
            int dependents = paymentCursor.getCount();
            paymentCursor.close();
            // A bill with any payment is kept. For example, of three future bills where one has a
            // payment, two are deleted and the method returns true.
            if (dependents > 0) {
                continue;
            }
            // deleteBill sends its own notification for each bill, so this loop can notify several
            // times before the summary notification below.
            deleteBill(billId);
            deletedRecurrences++;
        }
        c.close();
        // True when at least one bill was deleted. If every matching bill had a payment, or none
        // matched, nothing is deleted and nothing is notified.
        boolean deleted = deletedRecurrences > 0;
        if (deleted) {
            ((DataChangeNotifier) observer).notifyChange(EventType.BILL, Operation.Delete, null, null);
        }
        return deleted;
    }

    // Deletes the bill together with its attachments and payment transactions
    public boolean deleteBill(long id) {
        // Attachments are removed only when the bill row exists. Payment transactions and the row
        // itself are deleted either way.
        Cursor c = queryBill(id);
        if (c.moveToFirst()) {
            AttachmentDao attachmentDao = getAppComponent().getAttachmentDao();
            attachmentDao.deleteAttachments(AttachmentType.BILL, id);
        }
        c.close();
        // Payments are removed before the bill row, so no BillPayment transaction is left behind
        // pointing at a deleted bill id.
        deleteTxsForBill(id);
        String where = SqlClauses.clause(BaseColumns._ID + " = ", id);
        // Matches on _id alone, in any instance. The result is true only if a Bills row was
        // actually removed.
        int rowsaffected = database.delete("Bills", where, null);
        boolean result = (rowsaffected > 0);
        if (result) {
            ((DataChangeNotifier) observer).notifyChange(EventType.BILL, Operation.Delete, null, null);
        }
        return result;
    }

    /**
     * Deletes every payment transaction of the bill one at a time through
     * TransactionDao.deleteTransaction rather than with a single delete on the tx table. Whatever
     * that method does for each transaction therefore runs for every payment.
     */
    public void deleteTxsForBill(long id) {
        String[] projection = new String[]{BaseColumns._ID};
        String where = billPaymentWhere(id);
        Cursor c = database.query(TX_TABLE, projection, where, null, null, null, null);
        for (boolean moved = c.moveToFirst(); moved; moved = c.moveToNext()) {
            long transId = c.getLong(c.getColumnIndexOrThrow(BaseColumns._ID));
            // Each row is loaded as a full Transaction first, because deleteTransaction takes the
            // object and not the id.
            Transaction t = getAppComponent().getTransactionDao().getTransaction(transId);
            getAppComponent().getTransactionDao().deleteTransaction(t);
        }
        c.close();
    }

    /**
     * True when a Bills row with this _id exists, in any instance.
     */
    public boolean billExists(long id) {
        Cursor cursor = queryBill(id);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Cursor over one bill by _id with the BILL_COLUMNS projection. The caller must close it.
     */
    public Cursor queryBill(long id) {
        String where = SqlClauses.clause(BaseColumns._ID + " = ", id);
        return database.query("Bills", BILL_COLUMNS, where, null, null, null, null);
    }

    /**
     * Cursor over the label ids linked to one bill. The caller must close it.
     */
    public final Cursor queryBillLabels(long id) {
        String[] projection = new String[]{"labLableId"};
        String where = SqlClauses.clause("labBillId = ", id);
        return database.query("BillLabel", projection, where, null, null, null, null);
    }

    /**
     * Total txAmt of the payment transactions linked to this bill, through billPaymentWhere.
     */
    public double sumTxAmount(long id) {
        String query = StringUtils.concat(" SELECT ", " sum(", "txAmt", ") as ", SOME_ALIS_COL, " FROM ",
                TX_TABLE, " WHERE ", billPaymentWhere(id));
        return queryDouble(query, SOME_ALIS_COL, null);
    }

    /**
     * Date of the most recent payment of the bill, or -1 when it has none. Sorting by txDate
     * descending puts the latest first, so only the first row is read.
     */
    public int getLatestTxDate(long id) {
        String where = billPaymentWhere(id);
        String sortOrder = "txDate DESC ";
        Cursor c = database.query(TX_TABLE, new String[]{"txDate"}, where, null, null, null, sortOrder);
        int latest = c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow("txDate")) : -1;
        c.close();
        return latest;
    }

    public Cursor queryCurrenciesWithBills(ItemFilter filter, int fromDate, int toDate) {
        return queryCurrenciesWithBillsBy(filter, fromDate, toDate, "bBillDt");
    }

    /**
     * Lists the currencies used by at least one bill matching filter, the dates and this instance.
     * No type or paid condition applies here.
     */
    public Cursor queryCurrenciesWithBillsBy(ItemFilter filter, int fromDate, int toDate, String filterByColumn) {
        String where = buildWhere(filter, null, null, fromDate, toDate, getInstanceId(), filterByColumn);
        // Each row carries _id, currCode and a display column shaped as code, then " - ", then
        // description, under currSpinnerItem. The Bills conditions sit inside a correlated EXISTS
        // on currency._id = bCurrId, so each currency is listed once, however many bills use it,
        // ordered by code.
        String q = StringUtils.concat(" SELECT ", BaseColumns._ID, ", ", "currCode", ", ", "currCode",
                "||' - '||", "currDesc", " AS ", SPINNER_ITEM_COL,
                " FROM ", "currency", " WHERE ", " Exists (", " SELECT ", BaseColumns._ID, " FROM ",
                "Bills", StringUtils.concat(" WHERE ", "currency", ".", BaseColumns._ID, " = ",
                        "bCurrId", " AND ", where
                ), " ) ", " ORDER BY ", "currCode");
        return database.rawQuery(q, null);
    }

    /**
     * Every bill of the recurrence in any instance, since no bInstId condition is added, in the
     * list order chosen in settings.
     */
    public Cursor queryRecurringBills(long recurrenceId) {
        String selection = SqlClauses.clause("bRecurId = ", recurrenceId);
        return database.query("Bills", BILL_COLUMNS, selection, null, null, null, orderClause());
    }

    public Cursor queryNotifyBills(int fromDate, int toDate) {
        // Unpaid bills in the date range across all instances, because -1 makes buildBillFilter
        // use bInstId > 0. Rows whose bNotifyDs equals 99999000 are left out.
        String whereForNotifyBills = StringUtils.concat(buildBillFilter(Boolean.FALSE, fromDate, toDate, -1L, "bBillDt"),
                " AND ", "bNotifyDs", " != 99999000");
        return database.query("Bills", BILL_COLUMNS, whereForNotifyBills, null, null, null, orderClause());
    }

    /**
     * Sums bAmt of the bills matching the filters that have no BillPayment transaction. Unpaid
     * here means without a payment row, not the bispaid flag. With type null the signs net out: an
     * open deposit of 100 and an open withdrawal of -40 sum to 60.
     */
    public double sumUnpaidBills(ItemFilter filter, Type type, int fromDate, int toDate) {
        String query = StringUtils.concat(" SELECT ", " SUM(", "bAmt", ") as ", BILL_SUM_COL,
                " FROM ", "Bills");
        String where = buildBillWhere(filter, type, null, fromDate, toDate);
        if (where != null) {
            // The subquery collects the ids of every bill that has a payment. It is not limited by
            // instance, since the bill side is already restricted through where.
            query = StringUtils.concat(query, " WHERE ", where, " AND ", "Bills", ".", BaseColumns._ID,
                    " NOT ", " IN ", " ( ", " SELECT ", "txTxTypeId", " FROM ", TX_TABLE, " WHERE ",
                    TX_TYPE_REF, SqlClauses.clause(" = ").append(TxType.BillPayment.ordinal()).toString(), " ) ");
        } else {
            query = StringUtils.concat(query, " WHERE ", "Bills", ".", BaseColumns._ID, " NOT ", " IN ", " ( ", " SELECT ",
                    "txTxTypeId", " FROM ", TX_TABLE, " WHERE ", TX_TYPE_REF, SqlClauses.clause(" = ")
                            .append(TxType.BillPayment.ordinal()).toString(), " ) ");
        }
        return queryDouble(query, BILL_SUM_COL, null);
    }

    /**
     * Earliest bBillDt among this instance's bills.
     */
    public int getMinBillDate() {
        String query = StringUtils.concat(" SELECT ", " Min(", "bBillDt", ") AS ", BILL_SUM_COL, " FROM ", "Bills",
                " WHERE ", SqlClauses.clause("bInstId = ").append(getInstanceId()).toString());
        return queryInt(query, BILL_SUM_COL, null);
    }

    /**
     * Sums bAmt of the bills matching buildWhere, using dbColumn for the date range. Because bAmt
     * is signed, summing PAY_WITHDRAW gives a negative total, for example bills of -30 and -20
     * give -50.
     */
    public double sumBills(ItemFilter filter, Type type, Boolean unPaid, int fromDate, int toDate, String dbColumn) {
        String query = StringUtils.concat(" SELECT ", " SUM(", "bAmt", ") as ", SOME_ALIS_COL, " FROM ",
                "Bills");
        String where = buildWhere(filter, type, unPaid, fromDate, toDate, getInstanceId(), dbColumn);
        if (where != null) {
            query = StringUtils.concat(query, " WHERE ", where);
        }
        Cursor c = database.rawQuery(query, null);
        double total = 0.0;
        // The cursor is read only when it has a row. Otherwise the method returns 0.0.
        if (c.getCount() > 0) {
            c.moveToFirst();
            total = c.getDouble(c.getColumnIndexOrThrow(SOME_ALIS_COL));
        }
        c.close();
        return total;
    }

    /**
     * sumBills with the date range applied to bBillDt.
     */
    public double sumBillsByDate(ItemFilter filter, Type type, Boolean unPaid, int fromDate, int toDate) {
        return sumBills(filter, type, unPaid, fromDate, toDate, "bBillDt");
    }

    /**
     * Condition for bills in a recurrence of this instance, optionally narrowed by type through
     * the sign of bAmt.
     */
    public final String recurrenceWhere(Type type, long recurId) {
        String condition;
        // A recurId of 0 or less means any recurrence. It matches every bill with a non-null
        // bRecurId above 0, which toContentValues guarantees for linked bills.
        if (recurId > 0) {
            condition = StringUtils.concat("bRecurId", SqlClauses.clause(" = ", recurId));
        } else {
            condition = StringUtils.concat("bRecurId", " > 0");
        }
        // Type maps onto the sign of bAmt: PAY_WITHDRAW is < 0, and any other type is >= 0, so a
        // zero amount counts as a deposit.
        if (type != null) {
            if (type == Type.PAY_WITHDRAW) {
                condition = StringUtils.concat(condition, " AND ", "bAmt", " < 0");
            } else {
                condition = StringUtils.concat(condition, " AND ", "bAmt", " >= 0");
            }
        }

        condition = StringUtils.concat(condition, " AND ", "bInstId", SqlClauses.clause(" = ").append(getInstanceId()).toString());
        return condition;
    }

    /**
     * Builds the ORDER BY text from the list sort setting. _id in the same direction is the tie
     * breaker, so bills with equal dates or amounts keep a fixed order. An ordinal outside 0..3
     * leaves null, which the query methods take as no ORDER BY.
     */
    public final String orderClause() {
        String sortBy = null;
        // Sort order ordinals: due date ascending, due date descending, amount ascending, amount descending
        int sortOrder = settings.getListSortOrder().ordinal();
        // Amounts sort by signed bAmt, so ascending order puts withdrawals first: -50, 20, 30.
        switch (sortOrder) {
            case 0:
                sortBy = StringUtils.concat("bDueDt", " ASC ", ", ", BaseColumns._ID, " ASC ");
                break;
            case 1:
                sortBy = StringUtils.concat("bDueDt", " DESC ", ", ", BaseColumns._ID, " DESC ");
                break;
            case 2:
                sortBy = StringUtils.concat("bAmt", " ASC ", ", ", BaseColumns._ID, " ASC ");
                break;
            case 3:
                sortBy = StringUtils.concat("bAmt", " DESC ", ", ", BaseColumns._ID, " DESC ");
                break;
        }
        return sortBy;
    }

    /**
     * Per-category totals of bAmt for the matching bills in this instance. Categories whose bills
     * sum to exactly zero are dropped by the HAVING clause.
     */
    public Cursor queryCategoryTotals(ItemFilter filter, Type type, int fromDate, int toDate) {
        String query = StringUtils.concat(" SELECT ", " SUM(", "bAmt", ") as ", BILL_SUM_COL, ", ",
                "bCatId", " FROM ", "Bills");
        String where = buildBillWhere(filter, type, null, fromDate, toDate);
        if (where != null) {
            query = StringUtils.concat(query, " WHERE ", where);
        }
        // Withdrawal totals are negative, so ascending order lists the largest spending first
        // (-300 before -20). Other types sort descending, which puts the largest income first.
        query = StringUtils.concat(query, " Group by ", "bCatId", " Having sum(",
                "bAmt", ") <> 0", " ORDER BY ", BILL_SUM_COL, (type == Type.PAY_WITHDRAW) ? " ASC " : " DESC ");
        return database.rawQuery(query, null);
    }

    /**
     * buildWhere for the current instance, with dates applied to bBillDt.
     */
    public String buildBillWhere(final ItemFilter filter, final Type type, final Boolean unPaid, int fromDate, int toDate) {
        return buildWhere(filter, type, unPaid, fromDate, toDate, getInstanceId(), "bBillDt");
    }

    /**
     * Combines buildBillFilter with optional conditions joined by AND: type by sign of bAmt, then
     * category, label, currency, attachment and contact from filter. It is static so callers can
     * pass any instanceId and date column without a DAO. A null filter, or an empty list within
     * it, adds no condition for that part.
     */
    public static String buildWhere(final ItemFilter filter, Type type, Boolean unPaid, int fromDate, int toDate, long instanceId, String
            dbDateColumn) {
        String where = buildBillFilter(unPaid, fromDate, toDate, instanceId, dbDateColumn);
        if (type != null) {
            if (type == Type.PAY_WITHDRAW) {
                where = StringUtils.concat(where, " AND ", "bAmt", " < 0");
            } else {
                where = StringUtils.concat(where, " AND ", "bAmt", " >= 0");
            }
        }
        // The returned text is never null here, because buildBillFilter always sets at least the
        // bInstId condition.
        if (filter == null) return where;
        if (filter.categoryIds != null && filter.categoryIds.size() > 0) {
            where = StringUtils.concat(where, " AND ", "bCatId", " IN ",
                    BaseDao.toInList(filter.categoryIds));
        }
        // Labels live in BillLabel, so this matches bills that have any of the given labels. A
        // bill with two of them still appears once, because the test is an IN on the bill id.
        if (filter.labelIds != null && filter.labelIds.size() > 0) {
            where = StringUtils.concat(where, " AND ", "Bills", ".", BaseColumns._ID,
                    " IN ", " ( ", " SELECT ", "labBillId", " FROM ",
                    "BillLabel", " WHERE ", "labLableId", " IN ",
                    BaseDao.toInList(filter.labelIds), " ) ");
        }
        if (filter.currencyIds != null && filter.currencyIds.size() > 0) {
            where = StringUtils.concat(where, " AND ", "bCurrId", " IN ",
                    BaseDao.toInList(filter.currencyIds));
        }
        // hasAttachment has three states: null adds nothing, true keeps only bills with a BILL
        // attachment row, and false keeps only bills without one.
        if (filter.hasAttachment != null){
            String attachmentQuery = StringUtils.concat(
                    " ( ",
                    " SELECT ", "aTypeId",
                    " FROM ", "Attachment",
                    " WHERE ", "aTypeRef", " = ", "'", AttachmentType.BILL.name(), "'", " ) ");
            // aTypeRef is compared with the enum constant's name in quotes, so renaming
            // AttachmentType.BILL would change which attachment rows match.
            String compareClause = filter.hasAttachment ? " IN " : " NOT  IN ";
            where = StringUtils.concat(where, " AND ", "Bills", ".", BaseColumns._ID, compareClause, attachmentQuery);
        }
        if (filter.contactIds != null && filter.contactIds.size() > 0) {
            where = StringUtils.concat(where, " AND ", "bContId", " IN ",
                    BaseDao.toInList(filter.contactIds));
        }
        return where;
    }

    /**
     * Replaces the label links of a bill. Existing BillLabel rows for billId are always deleted
     * first, so a null or empty list just clears them.
     */
    public final void saveBillLabels(long billId, List<Long> labelIds) {
        String selection = SqlClauses.clause("labBillId = ", billId);
        database.delete("BillLabel", selection, null);
        if (labelIds != null && labelIds.size() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("labBillId", billId);
            // One ContentValues is reused, and only labLableId changes between inserts. Duplicate
            // ids in labelIds are not filtered here.
            for (Long labelId : labelIds) {
                cv.put("labLableId", labelId);
                database.insert("BillLabel", null, cv);
            }
        }
    }

    /**
     * Base WHERE text shared by the bill queries, built from instance, paid state and date range
     * on dbDateColumn. The result always holds at least the instance condition.
     */
    public static String buildBillFilter(Boolean isPaid, int fromDate, int toDate, long instanceId, String dbDateColumn) {
        String where;
        // An instanceId of 0 or less selects every instance through bInstId > 0 instead of a
        // single one.
        if (instanceId > 0) {
            where = StringUtils.concat("bInstId", SqlClauses.clause(" = ", instanceId));
        } else {
            where = StringUtils.concat("bInstId", " > 0");
        }
        // Null leaves paid state open. True matches bispaid >= 1. False matches values below 1 as
        // well as NULL, the form toContentValues writes for unpaid bills.
        if (isPaid != null) {
            if (isPaid) {
                where = StringUtils.concat(where, " AND ", "bispaid", " >= 1");
            } else {
                where = StringUtils.concat(where, " AND ", StringUtils.concat(" (", "bispaid", " <1 OR ",
                        "bispaid", " Is null ", ") "));
            }
        }
        // Only positive dates become bounds. fromDate 100 with toDate 0 gives >= 100, fromDate 0
        // with toDate 200 gives <= 200, and 0 with 0 or -1 with -1 adds no date condition.
        if ((fromDate >= 0) || (toDate >= 0)) {
            if ((fromDate > 0) && (toDate > 0)) {
                where = StringUtils.concat(where, " AND ", dbDateColumn, " >= ", String.valueOf(fromDate), " AND ",
                        dbDateColumn, " <= ", String.valueOf(toDate));
            } else if ((fromDate > 0) && !(toDate > 0)) {
                where = StringUtils.concat(where, " AND ", dbDateColumn, " >= ", String.valueOf(fromDate));
            } else if (!(fromDate > 0) && (toDate > 0)) {
                where = StringUtils.concat(where, " AND ", dbDateColumn, " <= ", String.valueOf(toDate));
            }
        }
        return where;
    }

    /**
     * Condition for this bill's payment rows in the tx table, built by txTypeWhere with
     * TxType.BillPayment.
     */
    public final String billPaymentWhere(long id) {
        return txTypeWhere(TxType.BillPayment, id);
    }

    /**
     * Sums txAmt of every payment linked to the matching bills. The join on Bills._id = txTxTypeId
     * counts each payment once, so a bill paid in two parts contributes both amounts.
     */
    public double sumTxAmountForBills(ItemFilter filter, Type type, int fromDate, int toDate) {
        String query = StringUtils.concat(" SELECT ", " SUM(", "txAmt", ") as ", BILL_SUM_COL,
                " FROM ", "Bills", ", ", TX_TABLE);
        String where = buildBillWhere(filter, type, null, fromDate, toDate);
        if (where != null) {
            // Bills conditions and join conditions share one WHERE. Column names are unique to
            // each table, so most appear unqualified.
            query = StringUtils.concat(query, " WHERE ", where, " AND ", "Bills", ".", BaseColumns._ID, " = ",
                    TX_TABLE, ".", "txTxTypeId", " AND ",
                    TX_TABLE, ".", TX_TYPE_REF, SqlClauses.clause(" = ").append(TxType.BillPayment.ordinal()).toString());
        } else {
            query = StringUtils.concat(query, " WHERE ", "Bills", ".", BaseColumns._ID, " = ",
                    TX_TABLE, ".", "txTxTypeId", " AND ",
                    TX_TABLE, ".", TX_TYPE_REF, SqlClauses.clause(" = ").append(TxType.BillPayment.ordinal()).toString());
        }
        return queryDouble(query, BILL_SUM_COL, null);
    }

    /**
     * Total of the payment transactions of the bills in one recurrence of this instance, joined
     * the same way as sumTxAmountForBills.
     */
    public double sumBillsRecurrence(Type type, long recurrenceId) {
        String query = StringUtils.concat(" SELECT ", " SUM( ",
                "txAmt", ") as ", SOME_ALIS_COL, " FROM ", "Bills", ", ", TX_TABLE,
                " WHERE ", "bRecurId", SqlClauses.clause(" = ", recurrenceId), " AND ", "Bills", ".", BaseColumns._ID,
                " = ", "txTxTypeId", " AND ", TX_TYPE_REF, SqlClauses.clause(" = ").append(
                TxType.BillPayment.ordinal()).toString(), " AND ", "bInstId",
                SqlClauses.clause(" = ").append(getInstanceId()).toString());
        // The type filter applies to the bill's bAmt sign, not to txAmt, so a bill's payments
        // count under the bill's side.
        if (type != null) {
            if (type == Type.PAY_WITHDRAW) {
                query = StringUtils.concat(query, " AND ", "bAmt", " < 0");
            } else {
                query = StringUtils.concat(query, " AND ", "bAmt", " >= 0");
            }
        }
        return queryDouble(query, SOME_ALIS_COL, null);
    }

    /**
     * Counts Bills rows, not payment rows, that match recurrenceWhere. An id of 0 or less counts
     * every recurring bill of this instance with the given type.
     */
    public int countPaymentsForRecurrence(Type type, long id) {
        String query = StringUtils.concat(" SELECT ", " count(", BaseColumns._ID,
                ") as ", SOME_ALIS_COL, " FROM ", "Bills", " WHERE ",
                recurrenceWhere(type, id));
        int totalCount = 0;
        Cursor c = database.rawQuery(query, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            totalCount = c.getInt(c.getColumnIndexOrThrow(SOME_ALIS_COL));
        }
        c.close();
        return totalCount;
    }

    /**
     * Number of payment transactions linked to one bill in the tx table.
     */
    public final int countPaymentsForBill(long id) {
        String txQuery = StringUtils.concat(" SELECT ", " count(", BaseColumns._ID, ") as ", SOME_ALIS_COL,
                " FROM ", TX_TABLE, " WHERE ", txTypeWhere(TxType.BillPayment, id));
        return queryInt(txQuery, SOME_ALIS_COL, null);
    }

    /**
     * column must be a bare column name, because the id comparison is appended straight after
     * it. countBillsByContact passes bContId.
     */
    public int countBillsWithCondition(String column, long id) {
        // Not limited to an instance, so it counts matches across all of them.
        String q = StringUtils.concat(" SELECT ", " COUNT( ", BaseColumns._ID, ") ", " AS ",
                SOME_ALIS_COL, " FROM ", "Bills", " WHERE ", column, SqlClauses.clause(" = ", id));
        return queryInt(q, SOME_ALIS_COL, null);
    }

    /**
     * Number of bills whose bContId equals contactId, in any instance.
     */
    public int countBillsByContact(long contactId) {
        return countBillsWithCondition("bContId", contactId);
    }

    /**
     * Number of bills matching buildWhere for this instance. It returns 0 when the cursor has no
     * row.
     */
    public int countBillsMatching(ItemFilter filter, Type type, Boolean paid, int fromDate, int toDate, String dateColumn) {
        String query = StringUtils.concat(" SELECT ", " count(", BaseColumns._ID, ") as ", SOME_ALIS_COL, " FROM ",
                "Bills");
        String where = buildWhere(filter, type, paid, fromDate, toDate, getInstanceId(), dateColumn);
        int total = 0;
        if (where != null) {
            query = StringUtils.concat(query, " WHERE ", where);
        }
        Cursor c = database.rawQuery(query, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            total = c.getInt(c.getColumnIndexOrThrow(SOME_ALIS_COL));
        }
        c.close();
        return total;
    }

    /**
     * countBillsMatching with the date range on bBillDt.
     */
    public int countBills(ItemFilter filter, Type type, Boolean paid, int fromDate, int toDate) {
        return countBillsMatching(filter, type, paid, fromDate, toDate, "bBillDt");
    }

    public Cursor queryBills(ItemFilter filter, Type type, Boolean paid, int fromDate, int toDate) {
        return queryBillsOrdered(filter, type, paid, fromDate, toDate, getInstanceId(), "bBillDt");
    }

    /**
     * Cursor over matching bills for an explicit instanceId, where 0 or less means all instances,
     * sorted by orderClause. The caller must close it.
     */
    public Cursor queryBillsOrdered(ItemFilter filter, Type type, Boolean paid, int fromDate, int toDate, long
            instanceId, String dateColumn) {
        String where = buildWhere(filter, type, paid, fromDate, toDate, instanceId, dateColumn);
        return database.query("Bills", BILL_COLUMNS, where, null, null, null, orderClause());
    }

    /**
     * Loads the bill with its label ids, or null when there is no such row.
     */
    public Bill getBill(long id) {
        return loadBill(id, true);
    }

    /**
     * Load the bill detail
     *
     * @param id             bill id
     * @param loadAllDetails true to also load the label ids of the bill
     * @return the bill, or null if there is none with this id
     */
    public Bill loadBill(long id, boolean loadAllDetails) {
        // queryBill does not filter by instance, so any bill id loads.
        Cursor cursor = queryBill(id);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        // The contact record is looked up from bContId before the Bill is built, since the
        // constructor takes it.
        BillRecord tag = getBillRecord(cursor.getLong(cursor.getColumnIndexOrThrow("bContId")));
        Bill item = new Bill(cursor.getDouble(cursor.getColumnIndexOrThrow("bAmt")),
                tag, cursor.getLong(cursor.getColumnIndexOrThrow("bCurrId"))
                , cursor.getLong(cursor.getColumnIndexOrThrow("bCatId")));
        item.notes = cursor.getString(cursor.getColumnIndexOrThrow("bDetail"));
        // Type has no column. It comes back from the sign of bAmt, so a bill stored with bAmt 0
        // loads as RECEIVE_DEPOSIT whatever type it was saved with.
        item.type = item.amount < 0 ? Type.PAY_WITHDRAW : Type.RECEIVE_DEPOSIT;
        item.taxAmount = cursor.getDouble(cursor.getColumnIndexOrThrow("bTaxAmt"));
        // These reads mirror toContentValues: billDate holds bBillDt, dueDate holds bDueDt, and
        // recurId holds bRecurId.
        item.billDate = cursor.getInt(cursor.getColumnIndexOrThrow("bBillDt"));
        item.dueDate = cursor.getInt(cursor.getColumnIndexOrThrow("bDueDt"));
        item.notifyDays = cursor.getInt(cursor.getColumnIndexOrThrow("bNotifyDs"));
        item.recurId = cursor.getLong(cursor.getColumnIndexOrThrow("bRecurId"));
        item.id = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
        // Paid is read as any stored value above zero, matching the 1 that toContentValues writes
        // for paid bills.
        item.paid = cursor.getInt(cursor.getColumnIndexOrThrow("bispaid")) > 0;
        cursor.close();
        if (loadAllDetails) {
            loadBillLabels(item);
        }
        return item;
    }

    /**
     * Appends the bill's label ids to item.labelIds without clearing the list first. Calling it
     * twice on one item repeats every id.
     */
    public final void loadBillLabels(RecurringItem item) {
        Cursor labels = queryBillLabels(item.id);
        long labelId;
        for (boolean moved = labels.moveToFirst(); moved; moved = labels.moveToNext()) {
            labelId = labels.getLong(labels.getColumnIndexOrThrow("labLableId"));
            item.labelIds.add(labelId);
        }
        labels.close();
    }

    /**
     * Finds the most recently changed bill of an instance, optionally limited to one contact, and
     * loads it in full.
     */
    public RecurringItem findBill(long instanceId, long tagId) {
        String query = StringUtils.concat(" SELECT ", BaseColumns._ID, " FROM ", "Bills", " WHERE ", "bInstId",
                SqlClauses.clause(" = ", instanceId));
        // A tagId of 0 or less means bills for any contact.
        if (tagId > 0) {
            query = StringUtils.concat(query, " AND ", "bContId", SqlClauses.clause(" = ", tagId));
        }
        // bUpdated is set on every insert and update by toContentValues, so the newest write comes
        // first.
        query = StringUtils.concat(query, " ORDER BY ", "bUpdated", " DESC ");
        long billId = queryLong(this.database, query, BaseColumns._ID, null);
        // An id below 1 means the query found no bill, and null is returned without a load.
        if (billId < 1) {
            return null;
        }
        RecurringItem item = getBill(billId);
        if (item == null) {
            return null;
        }
        return item;
    }

    /**
     * Builds a message for the activity about how many bills use the label, taken from BillLabel
     * links only.
     */
    public String linkedRowsMessage(BaseActivity activity, long labelId) {
        String q = StringUtils.concat(" SELECT ", " COUNT( ", BaseColumns._ID, ") ", " AS ", SOME_ALIS_COL,
                " FROM ", "BillLabel", " WHERE ", "labLableId", SqlClauses.clause(" = ", labelId));
        int count = queryInt(q, SOME_ALIS_COL, null);
        // No linked bills gives null instead of a message, so a caller can treat null as no bills
        // using the label.
        if (count > 0) {
            return activity.getString(StringRes.cat_no_of_linked_rows, Integer.valueOf(count));
        }
        return null;
    }

    /**
     * Same as getBill: full load with labels.
     */
    public Bill findById(long id) {
        return getBill(id);
    }

    public Bill getById(long id) {
        return getBill(id);
    }

    /**
     * countBills with the same arguments.
     */
    public int count(ItemFilter filter, Type type, Boolean paid, int fromDate, int toDate) {
        return countBills(filter, type, paid, fromDate, toDate);
    }

    /**
     * Date of the bill's latest payment, or -1 when it has none.
     */
    public int getPaidDateKey(long id) {
        return getLatestTxDate(id);
    }

    /**
     * Earliest bill date in this instance.
     */
    public int getAnchorKey() {
        return getMinBillDate();
    }

    /**
     * sumBillsByDate. sumBetween and sumAll below do the same with unPaid null.
     */
    public double sumByFilter(ItemFilter filter, Type type, Boolean unPaid, int fromDate, int toDate) {
        return sumBillsByDate(filter, type, unPaid, fromDate, toDate);
    }

    public double sumBetween(ItemFilter filter, Type type, int fromDate, int toDate) {
        return sumBillsByDate(filter, type, null, fromDate, toDate);
    }

    public double sumAll(ItemFilter filter, Type type, int fromDate, int toDate) {
        return sumBillsByDate(filter, type, null, fromDate, toDate);
    }

    /**
     * sumBillsRecurrence with the same arguments.
     */
    public double sumPaymentsForRecurrence(Type type, long recurrenceId) {
        return sumBillsRecurrence(type, recurrenceId);
    }

    /**
     * Currencies that have bills in range, as in queryCurrenciesWithBills.
     */
    public Cursor query(ItemFilter filter, int fromDate, int toDate) {
        return queryCurrenciesWithBills(filter, fromDate, toDate);
    }

    public String getOrderBy() {
        return orderClause();
    }

    /** The tx rows of one bill of that kind, e.g. its payments. */
    public String txSelection(TxType type, long billId) {
        // The ordinal of type is what txTxTypeRef stores, so the same enum order applies as in the
        // other payment queries.
        return StringUtils.concat(SqlClauses.clause("txTxTypeRef = ", type.ordinal()), " AND ",
                SqlClauses.clause("txTxTypeId = ", billId));
    }
}
