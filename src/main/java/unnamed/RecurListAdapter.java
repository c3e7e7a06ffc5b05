/*
 * Lists recurring bills. getView lets SimpleCursorAdapter bind the mapped columns, reads the row's
 * _id, loads the RecurringBill, and then fills the payee, amount and frequency texts and the
 * count, paid and overdue totals. Each row runs several database queries. Any failure is logged
 * and the view is returned with only the parts bound so far.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.vj.bills.db.datax.TxType;

/**
 * Cursor adapter listing recurring bills with their payment totals.
 */
public class RecurListAdapter extends SimpleCursorAdapter {

    /**
     * Loaded on first use in getView and indexed by the repeat enum's ordinal, so the resource
     * array must follow the enum's order.
     */
    public String[] repeatLabels;
    public DrawerActivity activity;

    @SuppressWarnings("deprecation")
    public RecurListAdapter(DrawerActivity context,
                            int layout, Cursor c,
                            String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        activity = context;
    }


    public final void bindRecurTexts(View view, RecurringBill recurring) {
        TextView tvPayee = (TextView) view.findViewById(IdRes.recurListRowTextPayee);
        final BillRecord payee = recurring.ref;
        if (payee != null) {
            tvPayee.setText(payee.name);
        } else {
            // With no bill record, the category name is shown. If the category row is missing, the
            // payee text is left unchanged.
            Cursor catCursor = ((AppComponent2) activity.getActivityComponent()).getMainDao().queryCategoryCursor(recurring.categoryId);
            if (catCursor.moveToFirst()) {
                tvPayee.setText(catCursor.getString(catCursor.getColumnIndexOrThrow("catName")));
            }
            catCursor.close();
        }

        TextView tvAmt = (TextView) view.findViewById(IdRes.recurListRowTextAmt);
        final AppComponent2 component = (AppComponent2) activity.getActivityComponent();
        final String currencyCode = component.getInstanceDao().formatCurrencyFor(recurring.currencyId);
        AppUtils.setAmountText(tvAmt, recurring.amount, currencyCode);

        TextView tvDue = (TextView) view.findViewById(IdRes.recurListRowTextDue);
        String repeat = repeatLabels[recurring.repeat.ordinal()];
        // The format string receives the frequency number and the repeat label.
        tvDue.setText(activity.getString(StringRes.bills_recur_desc, recurring.frequency, repeat));

        // Applies the overdue style to the payee, amount and due texts together.
        AppUtils.applyRowStyle(recurring.overdue, tvPayee, tvAmt, tvDue);

    }

    public final void bindRowCountsAndTotals(View view, RecurringBill recurring) {
        TextView tvCount = (TextView) view.findViewById(IdRes.recurListRowTextCount);
        final BillDao billDao = ((AppComponent2) activity.getActivityComponent()).getBillDao();
        // null is passed as the first argument with the recurrence id.
        tvCount.setText(String.valueOf(billDao.countPaymentsForRecurrence(null, recurring.id)));

        TextView tvPaid = (TextView) view.findViewById(IdRes.recurListRowTextPaid);
        TextView tvOverdue = (TextView) view.findViewById(IdRes.recurListRowTextOverdue);

        // The pattern groups thousands and keeps two decimals; for example, 1234.5 prints as
        // "1,234.50".
        String paid = NumberFormatUtils.formatDouble(billDao.sumPaymentsForRecurrence(null, recurring.id), "###,##0.00");

        long recurId = recurring.id;
        // Today as a yyyyMMdd key, which the SQL compares against bDueDt.
        int todayKey = DateUtils.toDateKey(DateUtils.today());
        // Sum of the bills of this recurrence that are past due and have no bill payment
        String sql = StringUtils.concat(" SELECT ", " SUM(", "bAmt", ") as ", "someAliseCol", " FROM ", "Bills", " b ", " WHERE ",
                "bRecurId", " = " + recurId, " AND ", " NOT EXISTS ", " ( ", " SELECT ", "txTxTypeId", " FROM ", "tx",
                " WHERE ", "txTxTypeId", " = ", " b.", "_id", " AND ", "txTxTypeRef", " = ",
                TxType.BillPayment.ordinal() + " ) ", " AND ", "bDueDt", " < " + todayKey, " AND ", "bInstId",
                " = " + billDao.getInstanceId());
        // recurId, todayKey and the instance id are numbers concatenated into the SQL. The query
        // has no GROUP BY, so it returns a single row.
        Cursor cursor = billDao.db.rawQuery(sql, null);
        double sumOverdue = 0.0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            sumOverdue = cursor.getDouble(cursor.getColumnIndexOrThrow("someAliseCol"));
        }
        cursor.close();
        String overD = NumberFormatUtils.formatDouble(sumOverdue, "###,##0.00");

        tvPaid.setText( activity.getString(StringRes.bills_paid_total, paid));

        tvOverdue.setText( activity.getString(StringRes.bills_overdue_total, overD));
    }

    /**
     * Bind view element with data
     *
     * @see #bindRecurTexts(View, RecurringBill)
     * @see #bindRowCountsAndTotals(View, RecurringBill)
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        Cursor cursor = getCursor();
        // Loaded once and reused by later rows.
        if(repeatLabels == null) {
            repeatLabels = activity.getResources().getStringArray(ArrayIds.repeat_array);
        }
        long recurId;
        ActivityComponent appComponent;
        // If the id or the component cannot be read, the row keeps only what super.getView bound.
        try {
            recurId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            appComponent = activity.getActivityComponent();
        } catch (Exception e) {
            SqlClauses.logError(e, new StringBuilder("Error: "));
            return view;
        }
        AppComponent2 component = (AppComponent2) appComponent;
        try {
            // Errors from loading or binding are logged, and the partly bound view is still
            // returned.
            RecurringBill recurring = component.getMainDao().getRecurring(recurId);

            bindRecurTexts(view, recurring);
            bindRowCountsAndTotals(view, recurring);

        } catch (Exception e) {
            SqlClauses.logError(e, new StringBuilder("Error: "));
        }

        return view;
    }
}
