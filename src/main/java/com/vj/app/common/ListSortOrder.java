/*
 * Four list orders, each paired with a string resource for its label. lable(context) turns that
 * resource into text through the given context's getString.
 */
package com.vj.app.common;

import android.content.Context;

import unnamed.R;

/**
 * Stored by ordinal (pref listSortOrder); BillDao.orderClause switches on the same order.
 */
public enum ListSortOrder {
    DUE_DATE_ASCENDING(R.string.sort_due_date_asc),
    DUE_DATE_DESCENDING(R.string.sort_due_date_desc),
    AMOUNT_ASCENDING(R.string.sort_amount_asc),
    AMOUNT_DESCENDING(R.string.sort_amount_desc);

    private final int resid;

    ListSortOrder(int resid) {
        this.resid = resid;
    }

    public int getResid() {
        return resid;
    }

    public CharSequence lable(Context context) {
        return context.getString(resid);
    }
}
