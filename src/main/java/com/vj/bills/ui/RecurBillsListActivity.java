/*
 * Activity listing the bills of one recurrence. On each resume it reloads the fragment's cursor
 * with that recurrence's bills and asks the totals fragment to sum the same recurrence, so the
 * list and the totals agree. A tap opens the bill detail screen through the injected navigator.
 */
package com.vj.bills.ui;

import android.content.Intent;

import com.vj.bills.ui.frag.BillListFragment;
import com.vj.bills.ui.frag.BillListTotalFrag;

import unnamed.ActivityClasses;
import unnamed.ActivityProvider;
import unnamed.AppComponent2;
import unnamed.BaseActivity;
import unnamed.R;
import unnamed.SelectableListFragment;
import unnamed.SelectionCallbacks;

import javax.inject.Inject;

/**
 * The bills of one recurrence (extra recurBillId) with their totals. A chosen bill opens the
 * bill form.
 */
public class RecurBillsListActivity extends BaseActivity implements SelectionCallbacks<BillListFragment> {

    @Inject
    public ActivityProvider navigator;
    public BillListFragment listFragment;

    public long getRecurId() {
        // Read from the intent on every call; returns -1 when the extra is missing.
        return getIntent().getLongExtra("recurBillId", -1);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.recur_bills_list;
    }

    @Override
    public int getTitleResId() {
        return R.string.bills_recurr;
    }

    @Override
    public void setListFragment(BillListFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppComponent2 component = (AppComponent2) getComponent();
        // Requires setListFragment to have been called before this resume, because listFragment is
        // dereferenced directly.
        listFragment.adapter.changeCursor(component.getBillDao().queryRecurringBills(getRecurId()));
        ((BillListTotalFrag) getSupportFragmentManager().findFragmentById(R.id.fragment_bill_list_total))
                .loadTotals(null, getRecurId());
    }

    @Override
    public void onItemClick(SelectableListFragment fragment, long id) {
        Intent intent = new Intent(this, ((ActivityClasses) navigator).getBillDetailActivity());
        intent.putExtra("item_id", id);
        startActivity(intent);
    }
}
