/*
 * Shows the payments recorded against one bill: a list of payment transactions, their count and
 * sum, and a colored summary that compares the sum with the bill amount. The bill id comes from
 * the "item_id" argument set by newInstance. onResume reads it and, when the id is positive and
 * the row exists, queries the bill and its payment transactions, fills items and the adapter, and
 * writes the texts. Clicks go to the host BillDetailActivity. bindViews assigns the view fields
 * that onResume and setPaidState use.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.vj.bills.db.datax.TxType;
import com.vj.bills.ui.BillDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class BillPaymentFragment extends AbstractItemFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    public TextView totalText;
    public TextView summaryText;
    public TextView emptyText;
    public Button markPaidButton;
    public Button payButton;
    public CheckBox paidSwitch;
    /**
     * Replaced only when a load finds at least one payment. onItemClick reads it by list position,
     * so it must match the adapter's order.
     */
    public List<BillInput> items;
    public ListView listView;

    /**
     * The id travels in the arguments bundle under "item_id", which onResume reads back.
     */
    public static BillPaymentFragment newInstance(long id) {
        final Bundle arguments = new Bundle();
        arguments.putLong("item_id", id);
        final BillPaymentFragment fragment =
                new BillPaymentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public BillDetailActivity getHostActivity() {
        return (BillDetailActivity) getActivity();
    }

    @Override
    public void bindViews() {
        paidSwitch      = (CheckBox) findViewById(R.id.bill_payment_switch_paid);
        markPaidButton  = (Button) findViewById(R.id.bill_payment_button_mark_paid);
        payButton       = (Button)   findViewById(R.id.bill_payment_button_pay);
        listView        = (ListView) findViewById(R.id.bill_payment_list);
        emptyText       = (TextView) findViewById(R.id.bill_payment_text_empty);
        totalText       = (TextView) findViewById(R.id.bill_payment_text_total);
        summaryText     = (TextView) findViewById(R.id.bill_payment_text_summary);

        markPaidButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bill_payments_fragment;
    }

    @Override
    public void onClick(View view) {
        // The mark-paid button changes only the paid controls here; this method writes nothing to
        // the database.
        if(view == payButton) {
            getHostActivity().pay();
        } else if(view == markPaidButton) {
            setPaidState(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes items directly; the adapter is built from this same list.
        BillInput input = items.get(position);

        getHostActivity().openPayment(input);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the argument is missing, the current itemId is kept as the default.
        this.itemId = getArguments().getLong("item_id", this.itemId);

        // billExists is queried only for a positive id.
        boolean storedBillExists = this.itemId > 0 &&
                ((AppComponent2) getHostActivity().getAppComponent())
                .getBillDao().billExists(itemId);

        // a stored bill whose row is gone leaves the views untouched
        if(itemId > 0 && !storedBillExists) {
            return;
        }
        Cursor cursor = null, txCursor = null;
        // An id of zero or less takes the else branch, which hides the list, the total and the
        // summary.
        if(itemId > 0) {
            final BillDao billDao =
                    ((AppComponent2) getHostActivity().getAppComponent()).getBillDao();
            cursor = billDao.queryBill(itemId);
            // The row is expected to exist, because the earlier billExists check returned early
            // when it did not.
            cursor.moveToFirst();
            // The currency id is turned into a name once and reused for the adapter and every
            // formatted amount.
            long currencyId = cursor.getLong(cursor.getColumnIndexOrThrow("bCurrId"));
            String currencyText =
                    ((AppComponent2) getHostActivity().getAppComponent())
                    .getItemDao().getItemName(currencyId);
            // Any positive stored value counts as paid.
            boolean isPaid = cursor.getInt(cursor.getColumnIndexOrThrow("bispaid")) > 0;
            setPaidState(isPaid);

            // Selects this bill's BillPayment transactions in txDate order, which becomes the list
            // order.
            txCursor = billDao.db.query("tx", TxTable.columns(),
                    billDao.txSelection(TxType.BillPayment, itemId), null, null, null, "txDate");

            double paidSum = 0.0;
            final int txCount;
            // txCount is kept for the total text, which shows a count of 0 when there are no
            // payments.
            if((txCount = txCursor.getCount()) < 1) {
                listView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);

                List<BillInput> items = new ArrayList<>();

                // moveToFirst returns false on an empty cursor, but this loop only runs when the
                // count is at least 1.
                for(boolean more = txCursor.moveToFirst();
                    more; more = txCursor.moveToNext()) {

                    // The txTxTypeId column is passed to BillInput as its first argument.
                    final long billId =
                            txCursor.getLong(txCursor.getColumnIndexOrThrow("txTxTypeId"));
                    final long id =
                            txCursor.getLong(txCursor.getColumnIndexOrThrow("_id"));
                    final double txAmt =
                            txCursor.getDouble(txCursor.getColumnIndexOrThrow("txAmt"));
                    final int txDate =
                            txCursor.getInt(txCursor.getColumnIndexOrThrow("txDate"));

                    final BillInput payment = new BillInput(billId, txAmt, txDate);
                    payment.id = id;
                    payment.notes = txCursor.getString(txCursor.getColumnIndexOrThrow("txNotes"));
                    items.add(payment);
                    // For payments of 30 and 20, paidSum ends at 50.
                    paidSum += txAmt;
                }
                this.items = items;
                final ArrayAdapter<BillInput> adapter =
                        getHostActivity().createAdapter(this.items, currencyText);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            // Only the transaction cursor is closed here; the bill cursor stays open until bAmt
            // has been read.
            txCursor.close();
            txCursor = null;

            double billAmount = cursor.getDouble(cursor.getColumnIndexOrThrow("bAmt"));
            // The sign of the remainder, together with the sign of the bill, picks the summary.
            // Bill 100 and paid 30 give 70: remaining, in the upcoming color. Bill 100 and paid
            // 130 give -30: overpaid, in the overdue color. Bill -100 and paid -30 give -70:
            // remaining. Bill -100 and paid -130 give 30: overpaid.
            double remainingAmount = billAmount - paidSum;

            String paidAmoutText = NumberFormatUtils.formatDouble(paidSum, "###,##0.00");
            totalText.setText(getString(R.string.bill_payment_total, txCount,
                    SqlClauses.formatWithCurrency(currencyText, paidAmoutText)));

            // Both amounts are shown as absolute values, so the direction is carried only by the
            // chosen string and color.
            String remainingAmountText = NumberFormatUtils.formatDouble(Math.abs(remainingAmount),
                    "###,##0.00");
            String billAmountText = NumberFormatUtils.formatDouble(Math.abs(billAmount),
                            "###,##0.00");
            if(remainingAmount < 0.0) {
                // remaining amount due
                if(billAmount < 0.0) {
                    summaryText.setText(getString(R.string.bill_payment_total_remaining,
                            SqlClauses.formatWithCurrency(currencyText, remainingAmountText),
                            SqlClauses.formatWithCurrency(currencyText, billAmountText)));

                    summaryText.setTextColor(
                            ContextCompat.getColor(getActivity(), R.color.bill_upcoming));

                } else {
                    // overpaid remaining credit
                    summaryText.setText(getString(R.string.bill_payment_total_overpaid,
                            SqlClauses.formatWithCurrency(currencyText, remainingAmountText),
                            SqlClauses.formatWithCurrency(currencyText, billAmountText)));

                    summaryText.setTextColor(
                            ContextCompat.getColor(getActivity(), R.color.bill_overdue));
                }

            } else if(remainingAmount > 0.0) {
                summaryText.setText(getString(R.string.bill_payment_total_overpaid,
                        SqlClauses.formatWithCurrency(currencyText, remainingAmountText),
                        SqlClauses.formatWithCurrency(currencyText,
                                billAmountText)));
                if(billAmount < 0.0) {
                    // paid more than was due in debt
                    summaryText.setText(getString(R.string.bill_payment_total_overpaid,
                            SqlClauses.formatWithCurrency(currencyText, remainingAmountText),
                            SqlClauses.formatWithCurrency(currencyText, billAmountText)));

                    summaryText.setTextColor(
                            ContextCompat.getColor(getActivity(), R.color.bill_overdue));

                } else {
                    // remaining amount to be paid
                    summaryText.setText(getString(R.string.bill_payment_total_remaining,
                            SqlClauses.formatWithCurrency(currencyText, remainingAmountText),
                            SqlClauses.formatWithCurrency(currencyText, billAmountText)));

                    summaryText.setTextColor(
                            ContextCompat.getColor(getActivity(), R.color.bill_upcoming));
                }

            } else {
                // paid amount equal to due amount
                summaryText.setText(getString(R.string.bill_payment_total_equal));
                // Reached only when the remainder is exactly 0.0 as a double.
                summaryText.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.bill_paid));
            }
            cursor.close();
            cursor = null;

            totalText.setVisibility(View.VISIBLE);
            summaryText.setVisibility(View.VISIBLE);

        } else {
            // With no stored bill there is nothing to total, so the count and summary texts are
            // hidden as well.
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            totalText.setVisibility(View.GONE);
            summaryText.setVisibility(View.GONE);
        }
    }

    /**
     * In each branch only the second setVisibility call on paidSwitch takes effect. Paid leaves
     * the switch visible and the button hidden; unpaid does the reverse.
     */
    public final void setPaidState(boolean isPaid) {
        paidSwitch.setChecked(isPaid);
        if(isPaid) {
            paidSwitch.setVisibility(View.GONE);
            paidSwitch.setVisibility(View.VISIBLE);
            markPaidButton.setVisibility(View.GONE);
        } else {
            paidSwitch.setVisibility(View.VISIBLE);
            paidSwitch.setVisibility(View.GONE);
            markPaidButton.setVisibility(View.VISIBLE);
        }
    }
}
