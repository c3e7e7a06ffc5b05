/*
 * Records a new payment against one bill or edits an existing payment transaction. The bill comes
 * from the intent extra "billId", and a transaction id in "billtxid" switches the screen into edit
 * mode. populateFields shows the bill's amount, the sum paid so far and the balance due, and
 * prefills the amount editor with the balance. When editing, it then overwrites that prefill with
 * the stored transaction row. Saving updates or inserts the transaction, then may mark the bill
 * paid, and finally closes the screen.
 */
package com.vj.bills.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.vj.app.contract.DataChangeObserver;
import com.vj.bills.common.checks.InvalidCurrencyException;
import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.ui.frag.NotesFragment;
import com.vj.cats.common.exception.MaxTxsExceptions;
import com.vj.cats.ui.view.AmountEditFragment;
import com.vj.cats.ui.view.DateFragment;

import unnamed.AppComponent2;
import unnamed.BaseActivity;
import unnamed.BillDao;
import unnamed.BillInput;
import unnamed.Colors;
import unnamed.ContextCompat;
import unnamed.DataChangeNotifier;
import unnamed.DateUtils;
import unnamed.ErrorToaster;
import unnamed.Ids;
import unnamed.Layouts;
import unnamed.MenuIds;
import unnamed.NumberFormatUtils;
import unnamed.RecurringItem;
import unnamed.Strings;
import unnamed.Transaction;
import unnamed.TransactionDao;

public class BillPaymentActivity extends BaseActivity {

    public TextView billLabel;

    public TextView amountText;

    public TextView amountPaidText;

    public TextView amountDueText;

    public AmountEditFragment amountFragment;

    public NotesFragment notesFragment;

    public DateFragment dateFragment;

    public CheckBox paidCheck;

    @Override
    public int getTitleResId() {
        return Strings.bill_payment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        billLabel = bindView(Ids.bill_pmt_bill_label, billLabel);
        amountText = bindView(Ids.bill_pmt_amt_text, amountText);
        amountPaidText = bindView(Ids.bill_pmt_amt_paid_text, amountPaidText);
        amountDueText = bindView(Ids.bill_pmt_amt_due_text, amountDueText);

        amountFragment = findFragment(Ids.fragment_amount_edit, AmountEditFragment.class);
        amountFragment.setDefaults(12, Strings.bill_paid,
                Strings.bill_received);

        notesFragment = findFragment(Ids.fragment_notes, NotesFragment.class);

        paidCheck = bindView(Ids.bill_pmt_check_paid, paidCheck);

        dateFragment = findFragment(Ids.details_date_frag, DateFragment.class);
        // -1 leaves the date empty so only the hint shows.
        dateFragment.setDateOrHint(-1, Strings.bill_payment_date);

        populateFields();
    }

    public final long getTransactionId() {
        // -1 when the extra is absent; any value below 1 means a new payment.
        return getIntent().getLongExtra("billtxid", -1);
    }

    public final long getBillId() {
        return getIntent().getLongExtra("billId", -1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        // Request code 12 goes to the amount editor and 7 to the notes fragment; other codes are
        // ignored.
        if (requestCode == 12) {
            amountFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 7) {
            findFragment(Ids.fragment_notes, NotesFragment.class).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void populateFields() {
        RecurringItem item;

        item = ((AppComponent2) getServices()).getBillDao().getBill(getBillId());

        String currency = ((AppComponent2) getServices()).getCurrencyHelper().getSymbol(item.currencyId);
        // The bill date is stored as a date key and turned into a start-of-day time before
        // formatting.
        String date = DateUtils.formatFullDate(DateUtils
                .startOfDayFromKey(item.billDate));

        billLabel.setText(getString(Strings.bill_payment_heading,
                ((AppComponent2) getServices()).getCategoryDao().getCategory(item.categoryId).name, date));

        showAmount(item.amount, currency, amountText);

        double amountPaid = ((AppComponent2) getServices()).getBillDao().sumTxAmount(
                getBillId());
        showAmount(amountPaid, currency, amountPaidText);

        // Due is the amount minus payments; for example amount 100 and paid 40 gives 60, which
        // picks RECEIVE_DEPOSIT, while -100 and -40 gives -60 and picks PAY_WITHDRAW.
        double amountDue = item.amount - amountPaid;
        showAmount(amountDue, currency, amountDueText);

        AbstractItem.Type type = amountDue < 0 ? AbstractItem.Type.PAY_WITHDRAW
                : AbstractItem.Type.RECEIVE_DEPOSIT;
        amountFragment.setAmount(amountDue, type);
        paidCheck.setChecked(item.paid);

        BillInput transaction;

        long id = getTransactionId();
        // New payments stop here and keep the due-based prefill.
        if (id < 1)
            return;

        // The id is a long, so the selection string holds only digits; rows are ordered by txDate.
        Cursor cursor = ((AppComponent2) getServices()).getBillDao().db
                .query("tx", new String[] { "txTxTypeId", "txAmt", "txDate", "txNotes", "_id" },
                        "_id = " + id, null, null, null, "txDate");
        try {

            // If no row matches, moveToFirst fails and the getter throws; the catch sets
            // transaction to null and the screen closes.
            cursor.moveToFirst();
            transaction = new BillInput(
                    cursor.getLong(cursor
                            .getColumnIndexOrThrow("txTxTypeId")),
                    cursor.getDouble(cursor
                            .getColumnIndexOrThrow("txAmt")),
                    cursor.getInt(cursor
                            .getColumnIndexOrThrow("txDate")));

            transaction.id = cursor.getLong(cursor
                    .getColumnIndexOrThrow("_id"));

            transaction.notes = cursor.getString(cursor
                    .getColumnIndexOrThrow("txNotes"));

        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignore) {

            }
            transaction = null;

        } finally {
            try {
                cursor.close();
            } catch (Exception e) {

            }
        }
        if (transaction == null) {
            closeScreen();
            return;
        }

        double paidAmt = transaction.amount;

        // The stored amount's sign selects the type, as the due balance does above.
        type = paidAmt < 0 ? AbstractItem.Type.PAY_WITHDRAW : AbstractItem.Type.RECEIVE_DEPOSIT;
        amountFragment.setAmount(paidAmt, type);
        dateFragment.setDateOrHint(transaction.dateKey, Strings.bill_payment_date);

        notesFragment.setNotesText(transaction.notes);
    }

    /**
     * Formats the absolute value with grouping and two decimals, so the sign shows only as colour;
     * for example -1234.5 with "$" gives "$1,234.50" in the payable colour.
     */
    public final void showAmount(double amt, String currency, TextView textView) {
        String s = NumberFormatUtils.formatDouble(
                NumberFormatUtils.absValue(amt), "###,##0.00");
        if (amt < 0)
            textView.setTextColor(ContextCompat.getColor(this, Colors.expense_payable));
        else
            textView.setTextColor(ContextCompat.getColor(this, Colors.income_receivable));

        textView.setText(currency + s);
    }

    @Override
    public int getLayoutResId() {
        return Layouts.bill_payment_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Reuses the category detail menu, minus its delete item, leaving the save action handled
        // below.
        inflater.inflate(MenuIds.cat_detail, menu);
        menu.removeItem(Ids.menuCatDelete);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == Ids.menuCatSave) {

            if (amountFragment.validate()
                    && dateFragment.validate()) {
                // save
                BillInput data = new BillInput(getBillId(),
                        amountFragment.getAmount(),
                        DateUtils.toDateKey(dateFragment.getSelectedDate()));

                data.notes = notesFragment.getNotesText();
                // The stored sign follows the chosen type: 50 entered as PAY_WITHDRAW is saved as
                // -50, and otherwise as +50.
                if (amountFragment.getType() == AbstractItem.Type.PAY_WITHDRAW) {
                    data.amount = NumberFormatUtils.toNegative(data.amount);
                } else
                    data.amount = NumberFormatUtils
                            .absValue(data.amount);

                // insert or update
                if (getTransactionId() > 0) {
                    // Edit path: loads the stored transaction, copies the edited fields onto it
                    // and rewrites its row directly.
                    data.id = getTransactionId();
                    BillDao billDao = ((AppComponent2) getServices()).getBillDao();
                    TransactionDao txDao = billDao.getServices().getTransactionDao();
                    Transaction transaction = txDao.getTransaction(data.id);
                    transaction.refId = data.billId;
                    transaction.dateKey = data.dateKey;
                    transaction.notes = data.notes;
                    transaction.amount = data.amount;
                    // The item type is derived again from the final sign rather than taken from
                    // the editor.
                    transaction.itemType = NumberFormatUtils.isNegative(transaction.amount)
                            ? AbstractItem.Type.PAY_WITHDRAW
                            : AbstractItem.Type.RECEIVE_DEPOSIT;
                    long instanceId = billDao.getInstanceId();
                    // Fetched before the database update runs and passed as the old object in the
                    // change notification.
                    Transaction oldTransaction = txDao.getTransaction(transaction.id);
                    ContentValues values = txDao.toContentValues(transaction);
                    // The row is also stamped with the DAO's instance id.
                    values.put("txInstId", Long.valueOf(instanceId));
                    int updated = txDao.db.update("tx", values, "_id = " + transaction.id, null);
                    txDao.updateRelated(transaction.id, transaction.transferTxId);
                    // Notifies only if a row actually changed; TRANSACTION is one of the events
                    // BillListActivity.onDataChanged reloads on.
                    if (updated > 0) {
                        ((DataChangeNotifier) txDao.observer).onDataChanged(
                                DataChangeObserver.EventType.TRANSACTION,
                                DataChangeObserver.Operation.Update, oldTransaction, transaction);
                    }
                } else {
                    // Insert path; if the transaction limit is hit, an error is shown but the
                    // paid-flag step and closing still run.
                    try {
                        ((AppComponent2) getServices()).getBillDao()
                                .insertBillPayment(data, true);
                    } catch (MaxTxsExceptions e) {
                        try {
                            Crashlytics.logException(e);
                        } catch (Throwable ignore) {

                        }
                        ErrorToaster.showError(this, Strings.error_max_bills_exceeded);
                    }

                }

                // set paid flag
                BillDao dao = ((AppComponent2) getServices()).getBillDao();
                // Re-read after saving so sumTxAmount below includes this payment.
                RecurringItem bill = dao.getBill(data.billId);
                // The checkbox can only set paid, never clear it; an already-paid bill stays paid
                // even when unchecked.
                if (!bill.paid && paidCheck.isChecked()) {// bill newly marked as paid by the user
                    try {
                        bill.paid = true;
                        dao.updateBillRow(bill, false);
                    } catch (InvalidCurrencyException e) {
                        try {
                            Crashlytics.logException(e);
                        } catch (Throwable ignore) {

                        }
                    }
                } else if (!bill.paid) {// not checked by the user: mark as paid
                                        // when nothing is left due
                    double paid = dao.sumTxAmount(bill.id);
                    double due = (bill.amount - paid);

                    // Marks paid once payments reach or pass the amount in the bill's direction:
                    // amount 100 and paid 100 gives due 0 (paid), paid 120 gives -20 (paid), paid
                    // 60 gives 40 (not paid); amount -80 and paid -50 gives -30 (not paid).
                    if (!((bill.amount < 0 && due < 0) || (bill.amount >= 0 && due > 0))) {
                        // the payments settle the whole amount, set bill as paid
                        bill.paid = true;

                        try {
                            dao.updateBillRow(bill, false);
                        } catch (InvalidCurrencyException e) {
                            try {
                                Crashlytics.logException(e);
                            } catch (Throwable ignore) {

                            }
                        }
                    }
                }

                // The screen closes even if the insert failed.
                closeScreen();
            }

            return true;
        } else if (itemId == Ids.menuCatDelete) {
            // Delete is consumed without action; onCreateOptionsMenu removes that item anyway.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
