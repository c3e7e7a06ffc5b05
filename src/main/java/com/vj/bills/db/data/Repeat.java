package com.vj.bills.db.data;

/**
 * The ordinal indexes R.array.repeat_array; stored by name in RptBills.rbInterval.
 */
public enum Repeat {
    DAY,
    WEEK,
    MONTH,
    YEAR,
    DAYOFMONTH
}
