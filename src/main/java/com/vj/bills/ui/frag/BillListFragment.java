/*
 * Multi-select list of bills backed by a cursor adapter. A tap either adds to the current
 * selection, picks an item for a host in select mode, or opens an options dialog. The dialog's
 * choices depend on whether the bill is paid or has payments, and they route to the detail view,
 * the payment screen or marking the bill unpaid. A bulk category change is a two-step flow:
 * pickCategory stores the bill ids and opens the category picker, and onActivityResult applies the
 * chosen category to those ids. Item weights and dialog state are read straight from the bill DAO.
 */
package com.vj.bills.ui.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.vj.bills.common.checks.InvalidCurrencyException;
import com.vj.bills.ui.BillListActivity;
import com.vj.bills.ui.BillPaymentActivity;
import com.vj.bills.ui.BillReportList;
import com.vj.bills.ui.categories.CatListActivity;
import com.vj.bills.ui.dialog.BillListOptionAdapter;
import com.vj.bills.ui.dialog.BillListOptionAdapter.ListOption;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.ActivityComponent;
import unnamed.AppComponent2;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BillDao;
import unnamed.BillListActionCallback;
import unnamed.BillListHost;
import unnamed.CancelDialogListener;
import unnamed.CategoryStore;
import unnamed.FilterListener;
import unnamed.OptionClickListener;
import unnamed.RecurringItem;
import unnamed.SelectableListFragment;
import unnamed.SelectionHolder;
import unnamed.StringRes;

public class BillListFragment
    extends SelectableListFragment<BillListFragment, BillListActionCallback, SimpleCursorAdapter, BaseActivity>
    implements AdapterView.OnItemLongClickListener {
  
  @Inject
  public ActivityComponent dbProvider;
  @Inject
  public CategoryStore helper;
  /**
   * Bills waiting for a category choice. This is set by pickCategory and consumed and nulled once
   * the picker returns with OK.
   */
  public List<Long> pendingBillIds;
  
  /**
   * Uses request code 41. When the fragment is nested, the parent fragment launches the picker, so
   * the result is delivered through the parent.
   */
  public void pickCategory(List<Long> billIds) {
    pendingBillIds = billIds;
    Intent catListPIntent = new Intent(getActivity(), CatListActivity.class);
    catListPIntent.putExtra("lsdjlksflwejflkdsm12", true);
    if (getParentFragment() != null) {
      getParentFragment().startActivityForResult(catListPIntent, 41);
    } else {
      startActivityForResult(catListPIntent, 41);
    }
  }
  
  @Override
  public double getItemWeight(final int position) {
    double total = 0;
    long billId = getListAdapter().getItemId(position);
    Cursor cur = ((AppComponent2) getDbProvider()).getBillDao().queryBill(billId);
    if (cur.moveToFirst()) {
      total = cur.getDouble(cur.getColumnIndexOrThrow("bAmt"));
    }
    cur.close();
    return total;
    
  }
  
  
  @Override
  public int getEmptyTextResId() {
    return StringRes.bill_list_empty_tip;
  }
  
  @Override
  public boolean isMultiSelect() {
    return true;
  }
  
  @Override
  public BillListActionCallback createSelection() {
    return new BillListActionCallback(this);
  }
  
  
  
  @Override
  public SimpleCursorAdapter createAdapter() {
    return new BillListHost(this, helper);
  }
  
  
  public ActivityComponent getDbProvider() {
    return dbProvider;
  }
  
  
  public void openPayment(long billId) {
    Intent intent = new Intent(getTypedActivity(), BillPaymentActivity.class);
    intent.putExtra("billId", billId);
    startActivity(intent);
  }
  
  
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 41:
          if (pendingBillIds != null && pendingBillIds.size() != 0) {
            long catId = data.getLongExtra("selectedCatId", -1l);
            ((AppComponent2) getDbProvider()).getBillDao().setCategoryForBills(pendingBillIds, catId);
            
            // The toast reports how many bills were updated, so the count is read before the list
            // is cleared below.
            String message = getTypedActivity().getString(StringRes.bill_multi_update_count, pendingBillIds.size());
            AppUtils.showToast(getTypedActivity(), message, Toast.LENGTH_SHORT);
            pendingBillIds.clear();
            pendingBillIds = null;
          }
        default:
          break;
      }
    }
  }
  
  
  
  
  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    toggleSelection(position);
    return true;
  }
  
  @Override
  public void onListItemClick(ListView listView, View view, int position, long id) {
    if (getTypedActivity() instanceof BillReportList && ((BillReportList) getActivity()).isSelectMode()) {
      selectItem(this, id);
      return;
    }
    
    SelectionHolder selection = getSelection();
    if (selection != null && selection.selectedPositions.size() >= 1) {
      toggleSelection(position);
    } else {
      
      // Any failure while building the dialog or selecting is logged and swallowed. The logging
      // call is itself wrapped, so a logging failure is also ignored.
      try {
        showOptionsDialog(position, id);
        // In a two-pane host, the tapped bill is also selected so the other pane can show it,
        // alongside the dialog.
        if (getActivity() instanceof BillListActivity && ((BillListActivity) getActivity()).isTwoPane()) {
          beginSelection(id);
        }
      } catch (Exception e) {
        
        try {
          Crashlytics.logException(e);
        } catch (Throwable t) {
        }
        
      }
      
    }
  }
  
  public final void beginSelection(long itemId) {
    itemSelectedListener.onItemSelected(this, itemId);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getListView().setOnItemLongClickListener(this);
  }
  
  public final void toggleSelection(final int position) {
    boolean enable = !isItemSelected(position);
    setItemSelected(position, enable);
  }
  
  public final void showOptionsDialog(int position, final long itemId) {
    // The paid flag is read and the cursor closed before the option list is built. The cursor is
    // closed even when reading throws.
    Cursor c = ((AppComponent2) getDbProvider()).getBillDao().queryBill(itemId);
    int isPaid;
    try {
      c.moveToFirst();
      isPaid = c.getInt(c.getColumnIndexOrThrow("bispaid"));
    } finally {
      c.close();
    }
    int paymentCount = ((AppComponent2) getDbProvider()).getBillDao().countPaymentsForBill(itemId);
    List<ListOption> items = new ArrayList<BillListOptionAdapter.ListOption>();
    items.add(ListOption.ViewEdit);
    // A bill that is paid or has any payment gets ViewEdit, AddPayment and MarkUnpaid. An unpaid
    // bill with no payments gets ViewEdit and MarkPaid.
    if (isPaid > 0 || paymentCount > 0) {
      items.add(ListOption.AddPayment);
      items.add(ListOption.MarkUnpaid);
    } else {
      items.add(ListOption.MarkPaid);
    }
    
    
    BillListOptionAdapter adapter = new BillListOptionAdapter(getTypedActivity(), items);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    
    // The listener keeps the same list the adapter shows, so the clicked index maps straight back
    // to its option.
    BillOptionListener listener = new BillOptionListener(position, itemId, items);
    builder.setAdapter(adapter, new OptionClickListener(listener));
    AlertDialog dialog = builder.create();
    dialog.setOnCancelListener(new CancelDialogListener());
    AppUtils.showDialog(dialog);
  }
  
  
  /**
   * Reloads the bill and saves it with enabled = false, then deletes the bill's transactions. If
   * saving throws InvalidCurrencyException, the transactions stay and an error toast is shown.
   */
  public void markUnpaid(long billId) {
    BillDao billDao = ((AppComponent2) getDbProvider()).getBillDao();
    RecurringItem bill = billDao.loadBill(billId, true);
    // Only the paid flag is changed on the loaded bill before it is saved.
    bill.paid = false;
    
    try {
      billDao.updateBillRow(bill, true);
      ((AppComponent2) getDbProvider()).getBillDao().deleteTxsForBill(billId);
      AppUtils.showToast(getActivity(), getString(StringRes.bill_marked_unpaid_msg), Toast.LENGTH_SHORT);
    } catch (InvalidCurrencyException e) {
      
      try {
        Crashlytics.logException(e);
      } catch (Throwable t) {
      }
      AppUtils.showToast(getActivity(), getString(StringRes.error_unknown), Toast.LENGTH_SHORT);
    }
    
  }
  
  /**
   * Forwards the chosen bill id to the fragment's item-selected listener. Both ViewEdit and select
   * mode go through this path.
   */
  public static void selectItem(BillListFragment sender, long itemId) {
    sender.itemSelectedListener.onItemSelected(sender, itemId);
  }
  
  /**
   * Resolves a dialog row index to its option and runs the matching action for the stored bill id.
   * The position argument is not kept.
   */
  public class BillOptionListener implements FilterListener {
    public long billId;
    public List<ListOption> options;
    
    public BillOptionListener(final int position, final long billId, List<ListOption> options) {
      this.billId = billId;
      this.options = options;
    }
    
    @Override
    public void onOptionSelected(int which) {
      ListOption option = options.get(which);
      switch (option) {
        case ViewEdit:
          selectItem(BillListFragment.this, billId);
          break;
        // Both AddPayment and MarkPaid open the payment screen for the bill.
        case AddPayment:
        case MarkPaid:
          openPayment(billId);
          break;
        case MarkUnpaid:
          markUnpaid(billId);
          break;
        
      }
    }
  }
  
}
