package com.vj.bills.ui.helper;

/**
 * The reminder choices of R.array.notify_days, in that order. notifyDays is the stored
 * bNotifyDs value: days before the due date, negated.
 */
public enum SmartNotifyDays {
    OnSameDay(0, 0),
    OneDayBefore(1, -1),
    TwoDaysBefore(2, -2),
    ThreeDaysBefore(3, -3),
    FiveDaysBefore(4, -5),
    OneWeekBefore(5, -7),
    TwoWeeksBefore(6, -14);

    public final int spinnerPosition;
    public final int notifyDays;

    SmartNotifyDays(int spinnerPosition, int notifyDays) {
        this.spinnerPosition = spinnerPosition;
        this.notifyDays = notifyDays;
    }

    public static SmartNotifyDays byDays(int notifyDays) {
        for (SmartNotifyDays d : values()) {
            if (d.notifyDays == notifyDays) {
                return d;
            }
        }
        return OnSameDay;
    }

    public static SmartNotifyDays byPosition(int position) {
        for (SmartNotifyDays d : values()) {
            if (d.spinnerPosition == position) {
                return d;
            }
        }
        return OnSameDay;
    }
}
