/*
 * Reads and writes Transaction objects in the tx table and its txLabel link table. toContentValues
 * and cursorToTransaction convert between objects and rows, and queryById builds the single-row
 * SELECT used by getTransaction, deleteById and deleteTransaction. Deleting removes a row's
 * attachments and label links before the row itself. Transfers are paired through transfTxId,
 * which updateRelated sets on the partner row.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.crashlytics.android.Crashlytics;
import com.vj.app.contract.DataChangeObserver;
import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.db.data.AttachmentType;
import com.vj.bills.db.datax.TxStatus;
import com.vj.bills.db.datax.TxType;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTimeZone;

/**
 * Data manipulation layer for the transactions table in the bills database.
 * Extracts / transforms transactions from / to the database.
 */
public class TransactionDao extends BaseDao<DbHelper> {

    @Inject public FlagsProvider dbHelper;

    public TransactionDao(Context context, DbHelper dbHelper) {
        super(context, dbHelper, -1);
    }

    /**
     * The linked transfer row (transferTxId) is deleted first, then this one. Observers hear only of this row's removal.
     */
    public void deleteTransaction(Transaction transaction) {
        long transfTxId = transaction.transferTxId;
        if (transfTxId > 0) {
            Cursor transfCursor = this.queryById(transfTxId);
            if(transfCursor.getCount() > 0) {
                transfCursor.moveToFirst();
                transfCursor.getLong(transfCursor.getColumnIndexOrThrow("txAcctId"));
                deleteById(transaction.transferTxId);
            }
            transfCursor.close();
        }
        if (this.deleteById(transaction.id)) {
            ((DataChangeNotifier) changeObserver).notifyChange(DataChangeObserver.EventType.TRANSACTION,
                    DataChangeObserver.Operation.Delete, transaction, null);
        }
    }

    /**
     * Columns selected by queryById, each prefixed with the tx alias; txUpdated, which
     * toContentValues writes, is not among them.
     */
    public static String[] getColumns() {
        return new String[]{"_id", "txDate", "txContId", "txInstId", "txAmt", "txAcctId", "txTxTypeId", "txTxTypeRef",
                "txNotes", "txStatus", "txRepeatId", "transfTxId", "txStatus"};
    }

    /**
     * Maps fields to columns: dateKey to txDate, accountId to txAcctId, transferTxId to
     * transfTxId, repeatId to txRepeatId.
     */
    public ContentValues toContentValues(Transaction transaction) {
        ContentValues values = new ContentValues();
        values.put("txDate", transaction.dateKey);
        values.put("txAcctId", transaction.accountId);
        values.put("txTxTypeRef", transaction.type.ordinal());
        values.put("txTxTypeId", transaction.refId);
        values.put("txNotes", transaction.notes);

        // The sign follows the item type: PAY_WITHDRAW is stored negative and every other type
        // positive, so 25.0 on a withdrawal becomes -25.0. The transaction object's own amount is
        // changed as well.
        if (transaction.itemType == AbstractItem.Type.PAY_WITHDRAW) {
            transaction.amount = NumberFormatUtils.toNegative(transaction.amount);
        } else {
            transaction.amount = NumberFormatUtils.absValue(transaction.amount);
        }
        values.put("txAmt", transaction.amount);

        BillRecord contact = transaction.ref;
        // A missing contact, or one not yet saved (id 0 or less), is stored as NULL rather than 0;
        // transfer and repeat ids below follow the same rule.
        if (contact != null && contact.id > 0) {
            values.put("txContId", contact.id);
        } else {
            values.putNull("txContId");
        }

        if (transaction.transferTxId > 0) {
            values.put("transfTxId", transaction.transferTxId);
        } else {
            values.putNull("transfTxId");
        }
        if (transaction.repeatId > 0) {
            values.put("txRepeatId", transaction.repeatId);
        } else {
            values.putNull("txRepeatId");
        }
        // txUpdated is set to the current time in UTC milliseconds on every conversion.
        long now = DateUtils.now().toDateTime(DateTimeZone.UTC).getMillis();
        values.put("txUpdated", now);
        values.put("txStatus", transaction.status.positionCode);

        return values;
    }

    /**
     * Reverses toContentValues for the cursor's current row. NULL in txContId, transfTxId or
     * txRepeatId reads back as 0 through getLong, and the contact is looked up by id. The type is
     * rebuilt from its stored ordinal, so the order of TxType constants fixes the meaning of saved
     * rows.
     */
    public final Transaction cursorToTransaction(Cursor cursor) {
        long contactId = cursor.getLong(cursor.getColumnIndexOrThrow("txContId"));
        int date = cursor.getInt(cursor.getColumnIndexOrThrow("txDate"));
        double amount = cursor.getDouble(cursor.getColumnIndexOrThrow("txAmt"));
        BillRecord contact = debtorFromId(contactId);

        long accountId = cursor.getLong(cursor.getColumnIndexOrThrow("txAcctId"));

        int ord = cursor.getInt(cursor.getColumnIndexOrThrow("txTxTypeRef"));
        TxType type = TxType.values()[ord];
        long refId = cursor.getLong(cursor.getColumnIndexOrThrow("txTxTypeId"));

        Transaction transaction = new Transaction(date, amount, contact, accountId, type, refId);

        transaction.notes = cursor.getString(cursor.getColumnIndexOrThrow("txNotes"));
        transaction.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        transaction.transferTxId = cursor.getLong(cursor.getColumnIndexOrThrow("transfTxId"));
        transaction.repeatId = cursor.getLong(cursor.getColumnIndexOrThrow("txRepeatId"));
        int pos = cursor.getInt(cursor.getColumnIndexOrThrow("txStatus"));
        transaction.status = TxStatus.status(pos);
        return transaction;
    }

    /**
     * Builds "SELECT tx._id, tx.txDate, … FROM tx WHERE tx._id=" plus the id. The caller gets the
     * raw cursor and has to close it.
     */
    public Cursor queryById(long id) {
        final StringBuilder sql = new StringBuilder(" SELECT ");
        for (final String col : getColumns()) {
            sql.append("tx").append(".").append(col).append(", ");
        }
        //remove last comma
        sql.delete(sql.lastIndexOf(", "), sql.length());

        final String cond = StringUtils.concat(" WHERE tx.", "_id", SqlClauses.concat("=", id));

        final String query = StringUtils.concat
                (sql.toString(), StringUtils.concat(" FROM ", "tx"), cond);
        return database.rawQuery(query, null);
    }

    /**
     * Returns the row with that id, or null if reading fails: when no row exists, moveToFirst
     * leaves the cursor with no current row and reading it throws. The exception is logged to
     * Crashlytics and the cursor closed.
     */
    public Transaction getTransaction(long id) {
        Cursor cursor = queryById(id);
        try {
            cursor.moveToFirst();
            Transaction t = cursorToTransaction(cursor);
            cursor.close();
            return t;
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch(Throwable ignored) {}
            try {
                cursor.close();
            } catch(Exception k) {
                //ignored
            }
        }
        return null;
    }
    
    /**
     * Replaces every label link of a transaction. Existing txLabel rows are deleted, then one row
     * is inserted per id by reusing a single ContentValues whose label id is overwritten each
     * pass. Example: labels [3, 5] give rows (txId, 3) and (txId, 5). A null or empty list only
     * clears the links.
     */
    public final void setLabels(long txId, List<Long> labels) {
        database.delete("txLabel", 
                SqlClauses.concat("txLabel_txId = ", txId), null);
        if(labels!=null && labels.size() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("txLabel_txId", txId);
            for(Long labelId : labels) {
                cv.put("txLabel_labId", labelId);
                database.insert("txLabel", null, cv);
            }
        }
    }

    /**
     * Attachments are deleted only when the row exists; label links and the row itself are deleted
     * either way. Returns true only if a tx row was removed, and sends no change notification.
     */
    public boolean deleteById(long id) {
        boolean deleted;
        Cursor cursor = queryById(id);
        if (cursor.moveToFirst()) {
            AppComponent2 app = getApp();
            app.getAttachmentRepository().deleteAttachments(AttachmentType.TX, id);
        }
        cursor.close();
        
        database.delete("txLabel", SqlClauses.concat("txLabel_txId = ", id), null);
        deleted = database.delete("tx", SqlClauses.concat("_id = ", id), null) > 0;

        return deleted;
    }

    /**
     * Points the linked transfer row, if any, back at this row.
     */
    public void updateRelated(long txId, long linkedId) {
        // A linkedId of 0 or less means there is no partner and nothing is written. Example:
        // updateRelated(12, 13) sets transfTxId = 12 on row 13.
        if (linkedId > 0) {
            ContentValues values = new ContentValues();
            values.put("transfTxId", txId);
            database.update("tx", values, "_id = ?", new String[]{String.valueOf(linkedId)});
        }
    }
}
