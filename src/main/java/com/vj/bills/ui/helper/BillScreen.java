/*
 * Describes the dashboard's bill screens, each with an icon, a background color, a title, a paid
 * filter and optional day offsets from today. reset turns the offsets into day numbers for the
 * current date. getCount then counts bills through the bill DAO using the paid filter and those
 * bounds, except Recurr, which counts recurring entries instead. The day bounds are static state
 * on the shared enum constants, so reset must run before fromDt, toDt or getCount are read.
 */
package com.vj.bills.ui.helper;

import android.content.Context;

import org.joda.time.LocalDateTime;

import unnamed.DataManager;
import unnamed.DateHelper;
import unnamed.R;
import unnamed.TitledItem;

public enum BillScreen implements TitledItem {
    /**
     * Upcoming starts at today (offset 0) and has no end offset. Overdue has no start and ends at
     * offset -1. Unpaid, Paid and Recurr carry no offsets, and Recurr has no paid filter either.
     */
    Upcoming(R.drawable.ic_vector_clock, R.color.m_MediumSlateBlue, R.string.title_bill_upcoming, false, 0, null),
    Overdue(R.drawable.ic_vector_attention, R.color.d_Red, R.string.title_bill_overdue, false, null, -1),
    Unpaid(R.drawable.ic_vector_box_untick, R.color.d_DarkGoldenRod, R.string.title_bill_unpaid, false, null, null),
    Paid(R.drawable.ic_vector_box_tick, R.color.d_Green, R.string.title_bill_paid, true, null, null),
    Recurr(R.drawable.ic_vector_recur, R.color.m_SlateGray, R.string.bills_recurr, null, null, null) {
        @Override
        public int getCount(DataManager dataManager) {
            return dataManager.getRecurringDao().countRecurring();
        }
    };

    private int icon;
    private int color;
    private int titleResId;
    private Boolean paid;
    /**
     * Day numbers filled in by reset from the from and to offsets. They stay 0 until reset has
     * run.
     */
    private int fromDt;
    private int toDt;
    private Integer from;
    private Integer to;

    /**
     * Bounds are fixed at the moment of the call, so it must run again after the date changes. For
     * example, Overdue gets fromDt -1 and toDt equal to yesterday's day number.
     */
    public static void reset() {
        LocalDateTime today = DateHelper.today();
        for (BillScreen screen : BillScreen.values()) {
            screen.fromDt = process(today, screen.from);
            screen.toDt = process(today, screen.to);
        }
    }

    // Day number of today shifted by the given offset, or -1 when there is no offset
    private static int process(LocalDateTime today, Integer offsetDays) {
        if (offsetDays == null) {
            return -1;
        }
        return DateHelper.toDayNumber(today.plusDays(offsetDays));
    }

    BillScreen(int icon, int color, int titleResId, Boolean paid, Integer from, Integer to) {
        this.icon = icon;
        this.color = color;
        this.titleResId = titleResId;
        this.paid = paid;
        this.from = from;
        this.to = to;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(getTitleResId());
    }

    public int getIcon() {
        return icon;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public Boolean getPaid() {
        return paid;
    }

    public int fromDt() {
        return fromDt;
    }

    public int toDt() {
        return toDt;
    }

    /**
     * Uses the bounds from the last reset, and passes a null paid value through unchanged.
     */
    public int getCount(DataManager dataManager) {
        return dataManager.getBillDao().countBills(null, null, paid, fromDt, toDt);
    }

    public int bgColor() {
        return color;
    }
}
