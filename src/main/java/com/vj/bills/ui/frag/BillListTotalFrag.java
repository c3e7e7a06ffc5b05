/*
 * Summary panel for a bill list, showing the row count, the total amount, and the paid and
 * outstanding amounts. refreshTotals first counts the currencies involved. With more than one, it
 * shows only a count; otherwise it fills the count, the bill sum and a paid sum from bill-payment
 * transactions on the matching bills. loadTotals does the same for one recurring item. Both paths
 * store values in fields that updateView then renders, so those fields must be set before it runs.
 */
package com.vj.bills.ui.frag;

import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.db.datax.TxType;

import javax.inject.Inject;

import unnamed.ActivityComponent;
import unnamed.AbstractItemFragment;
import unnamed.AppComponent2;
import unnamed.AppUtils;
import unnamed.BillDao;
import unnamed.IdRes;
import unnamed.ItemFilter;
import unnamed.LayoutRes;
import unnamed.NumberFormatUtils;
import unnamed.SqlClauses;
import unnamed.StringRes;
import unnamed.StringUtils;

public class BillListTotalFrag extends AbstractItemFragment {
  
  @Inject
  public ActivityComponent dbProvider;
  public TextView rowsText;
  public TextView amountText;
  public double totalAmount;
  public int rowCount;
  public LinearLayout paidLayout;
  public LinearLayout outstandingLayout;
  public TextView paidText;
  public TextView outstandingText;
  public double paidAmount;
  
  
  
  @Override
  public void findViews() {
    rowsText = (TextView) findView(IdRes.bill_list_total_rows);
    amountText = (TextView) findView(IdRes.bill_list_total_amt);
    paidLayout = (LinearLayout) findView(IdRes.bill_list_total_paid_layout);
    paidText = (TextView) findView(IdRes.bill_list_total_paid_text);
    outstandingLayout = (LinearLayout) findView(IdRes.bill_list_total_outstanding_layout);
    outstandingText = (TextView) findView(IdRes.bill_list_total_outstanding_text);
  }
  
  
  /**
   * Totals over the bill date column.
   */
  public void refreshByDate(ItemFilter filter, AbstractItem.Type itemType, Boolean paid, int fromDate, int toDate) {
    refreshTotals(filter, itemType, paid, fromDate, toDate, "bBillDt");
  }
  
  /**
   * The date column lets the same totals be computed over different bill dates; refreshByDate
   * passes the bill date column.
   */
  public void refreshTotals(ItemFilter filter, AbstractItem.Type itemType, Boolean paid, int fromDate,
      int toDate, String dateColumn) {
    
    // Counts currencies. With no currencyIds, it queries the distinct currencies of matching bills;
    // otherwise the size of currencyIds is used. A count of 0 takes the single-currency path.
    int amountsCount = 0;
    // see if we have a single currency
    if (filter.currencyIds == null) {
      Cursor c = ((AppComponent2) dbProvider).getBillDao().queryCurrenciesWithBillsBy(filter, fromDate, toDate,
          dateColumn);
      amountsCount = c.getCount();
      c.close();
    } else {
      amountsCount = filter.currencyIds.size();
    }
    
    // Amounts in different currencies are not summed. Only the matching bill count is shown, and
    // the amount, paid and outstanding views are hidden.
    if (amountsCount > 1) {
      // Multiple currencies
      rowCount = ((AppComponent2) dbProvider).getBillDao().countBillsMatching(filter, itemType, paid,
          fromDate, toDate, dateColumn);
      rowsText.setText(getString(StringRes.bill_total_rows_multi_curr, (long) rowCount));
      amountText.setVisibility(View.GONE);
      paidLayout.setVisibility(View.GONE);
      outstandingLayout.setVisibility(View.GONE);
    } else {
      BillDao billDao = ((AppComponent2) dbProvider).getBillDao();
      rowCount = billDao.countBillsMatching(filter, itemType, paid, fromDate, toDate, dateColumn);
      // Count and sum use the same filter, paid state, date range and date column as the subquery
      // below, so all three figures cover the same bills.
      totalAmount = billDao.sumBills(filter, itemType, paid, fromDate, toDate, dateColumn);
      // get total payments for selected bills
      StringBuilder sql = new StringBuilder();
      // Total amount of paid Txs
      sql.append(StringUtils.join(" SELECT ", " sum(", "txAmt", ") as ", "someAliseCol", " FROM ", "tx"));
      
      // restrict to selected bills only, which are in currentWhere
      StringBuilder billIdSql = new StringBuilder();
      billIdSql.append(StringUtils.join(" SELECT ", "_id", " FROM ", "Bills"));
      // The where clause is built from the same arguments plus the DAO instance id, and it limits
      // the bill-id subquery to the listed bills.
      String currentWhere = BillDao.buildWhere(filter, itemType, paid, fromDate, toDate,
          billDao.getInstanceId(), dateColumn);
      // null means we are looking for all bills
      if (currentWhere != null) {
        billIdSql.append(StringUtils.join(" WHERE ", currentWhere));
      }
      // The assembled query has the shape SELECT sum(txAmt) as someAliseCol FROM tx WHERE
      // txTxTypeRef = <BillPayment ordinal> AND txTxTypeId IN ( SELECT _id FROM Bills [WHERE ...]
      // ). Only bill-payment transactions linked to the matching bills are summed.
      sql.append(StringUtils.join(" WHERE ", "txTxTypeRef", SqlClauses.assign(" = ")
          .append(TxType.BillPayment.ordinal()).toString(), " AND ", "txTxTypeId", " IN "));
      
      // append bill ids
      sql.append(StringUtils.join(" ( ", billIdSql.toString(), " ) "));
      
      // The alias passed here must match the one used in the select list above.
      paidAmount = billDao.querySum(sql.toString(), "someAliseCol", null);
      
      updateView();
    }
    
    
  }
  
  
  @Override
  public int getLayoutResId() {
    return LayoutRes.bill_list_total;
  }
  
  /**
   * Picks the singular row string only when the count is exactly 1. A paid amount of 0 hides the
   * paid and outstanding rows. Otherwise the outstanding amount is total minus paid: 120 total and
   * 45 paid gives 75, formatted as "75.00", and 1234.5 formats as "1,234.50".
   */
  public final void updateView() {
    if (rowCount == 1) {
      rowsText.setText(getString(StringRes.bill_total_row, rowCount));
    } else {
      rowsText.setText(getString(StringRes.bill_total_rows, rowCount));
    }
    amountText.setVisibility(View.VISIBLE);
    AppUtils.setAmountText(amountText, totalAmount, null);
    if (paidAmount == 0) {
      paidLayout.setVisibility(View.GONE);
      outstandingLayout.setVisibility(View.GONE);
    } else {
      paidLayout.setVisibility(View.VISIBLE);
      outstandingLayout.setVisibility(View.VISIBLE);
      double outstanding = totalAmount - paidAmount;
      String paid = NumberFormatUtils.formatDouble(paidAmount, "###,##0.00");
      String unpaid = NumberFormatUtils.formatDouble(outstanding, "###,##0.00");
      paidText.setText(paid);
      outstandingText.setText(unpaid);
    }
  }
  
  
  
  
  /**
   * The row count here is the number of payments for the recurrence, not the number of bills,
   * while the amount is the sum of bAmt over the recurrence's bills.
   */
  public void loadTotals(AbstractItem.Type itemType, long itemId) {
    BillDao billDao = ((AppComponent2) getTypedActivity().getComponent()).getBillDao();
    rowCount = billDao.countPaymentsForRecurrence(itemType, itemId);
    
    double totalAmount = 0;
    String alias = "someAliseCol";
    String sql = StringUtils.join(
        " SELECT ", 
        " SUM(", "bAmt", ") as " , alias , 
        " FROM ", "Bills"); 
        
    sql = StringUtils.join(sql , " WHERE " , billDao.recurrenceWhere(itemType ,itemId));
    
    Cursor c = billDao.database.rawQuery(sql, null);
    // A SUM query returns one row even with no matching bills. Its null value reads as 0.0, so the
    // total stays 0 in that case too.
    if (c.getCount() > 0) {
      c.moveToFirst();
      totalAmount = c.getDouble(c.getColumnIndexOrThrow(alias));
    }
    c.close();
    
    // The local total shadows the field, so it is copied in before updateView reads the field.
    this.totalAmount = totalAmount;
    paidAmount = billDao.sumPaymentsForRecurrence(itemType, itemId);
    updateView();
  }
}
