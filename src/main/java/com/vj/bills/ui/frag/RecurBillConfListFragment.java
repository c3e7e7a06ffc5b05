/*
 * Lists recurring bill configurations in single choice mode, with RecurBillActionCallback handling
 * selection and a RecurListAdapter binding the bAmt and rbInterval columns to the amount and due
 * text views.
 */
package com.vj.bills.ui.frag;

import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.vj.bills.ui.RecurBillConfListActivity;

import unnamed.LayoutIds;
import unnamed.RecurBillActionCallback;
import unnamed.RecurListAdapter;
import unnamed.SelectableListFragment;
import unnamed.StringIds;
import unnamed.ViewIds;

public class RecurBillConfListFragment extends
		SelectableListFragment<RecurBillConfListFragment, RecurBillActionCallback, SimpleCursorAdapter, RecurBillConfListActivity> {

	@Override
	public int getEmptyTextResId() {
		return StringIds.recurbill_list_empty;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set again on each resume.
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	public RecurBillActionCallback createSelection() {
		return new RecurBillActionCallback(this);
	}

	@Override
	public SimpleCursorAdapter createAdapter() {
		String[] uiBindFrom = { "bAmt",
				"rbInterval" };
		int[] uiBindTo = { ViewIds.recurListRowTextAmt,
				ViewIds.recurListRowTextDue };

		// Created without a cursor and with flags 0, so rows appear only once a cursor is
		// supplied.
		return new RecurListAdapter(getListActivity(),
				LayoutIds.recur_list_row, null,
				uiBindFrom, uiBindTo, 0);
	}
}
