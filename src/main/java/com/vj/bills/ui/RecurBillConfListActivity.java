/*
 * Drawer activity that hosts a RecurBillConfListFragment, which registers itself through
 * setListFragment. refreshContent swaps a fresh recurring-bill cursor from the main DAO into its
 * adapter on every resume, and skips this while no fragment is registered. A tap either finishes
 * with the tapped id when hasSkipFlag is set, or opens RecurBillsListActivity for that recurrence.
 */
package com.vj.bills.ui;

import android.content.Intent;

import com.vj.bills.ui.frag.RecurBillConfListFragment;

import unnamed.ActivityClasses;
import unnamed.AppComponent2;
import unnamed.DrawerActivity;
import unnamed.R;
import unnamed.SelectableListFragment;
import unnamed.SelectionCallbacks;

/**
 * Lists the recurring-bill configurations. Started with the skip flag it is a picker: a tap
 * returns the chosen recurrence id.
 */
public class RecurBillConfListActivity extends DrawerActivity
        implements SelectionCallbacks<RecurBillConfListFragment> {

    public RecurBillConfListFragment listFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.recur_bill_conf_list;
    }

    @Override
    public int getTitleResId() {
        return R.string.bills_recurr;
    }

    @Override
    public int getDashboardMenuId() {
        return R.id.drawer_menu_bills_recurring;
    }

    @Override
    public void setListFragment(RecurBillConfListFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public void refreshContent() {
        // Before the fragment registers there is no adapter to update, so the refresh is skipped.
        if (listFragment != null) {
            listFragment.adapter.changeCursor(((AppComponent2) getComponent()).getMainDao().queryRecurring());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshContent();
    }

    @Override
    public void onItemClick(SelectableListFragment fragment, long id) {
        if (hasSkipFlag()) {
            finishWithResult(id);
        } else {
            Intent intent = new Intent(this, ((ActivityClasses) activityClasses).getRecurBillsListActivity());
            // recurBillId is the extra that RecurBillsListActivity reads, falling back to -1 when
            // it is absent.
            intent.putExtra("recurBillId", id);
            startActivity(intent);
        }
    }

    @Override
    public void onFabClick() {
    }
}
