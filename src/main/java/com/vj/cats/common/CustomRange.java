/*
 * Named date ranges relative to a reference day, each resolved into concrete from/to timestamps
 * held on the enum constant itself. process shifts the reference day by min/max days, or by
 * min/max months snapped to the first and last day of those months. from() and to() go through
 * check, which resolves against DateUtils.today() when either bound is null. reset recomputes
 * every constant against a given day, clear nulls all bounds so the next read recomputes, and the
 * two custom methods overwrite the mutable CUSTOM constant; all of this state is shared by every
 * caller of the enum.
 */
package com.vj.cats.common;

import org.joda.time.LocalDateTime;

import unnamed.DateUtils;
import unnamed.R;

public enum CustomRange {
    LAST_7DAYS(R.string.period_custom_last_7days, -7, -1, Period.DAY),
    LAST_30DAYS(R.string.period_custom_last_30days, -30, -1, Period.DAY),
    LAST_3MONTHS(R.string.period_custom_last_3months, -3, -1, Period.MONTH),
    THIS_MONTH(R.string.period_thismonth, 0, 0, Period.MONTH),

    RECENT_6MONTHS(R.string.period_custom_recent_6months, -5, 0, Period.MONTH),
    RECENT_12MONTHS(R.string.period_custom_recent_12months, -11, 0, Period.MONTH),
    CUSTOM(R.string.period_custom_date_range, -30, 0, Period.DAY);

    /**
     * Only the bounds change, so a later reset, or a clear followed by a read, recomputes CUSTOM
     * from its min/max and discards these dates.
     */
    public static void custom(LocalDateTime from, LocalDateTime to) {
        CUSTOM.from = from;
        CUSTOM.to = to;
    }

    /**
     * Reading the source through from()/to() resolves it first if its bounds are still null, so
     * CUSTOM never copies null bounds from an unresolved constant.
     */
    public static void custom(CustomRange customRange) {
        CUSTOM.min = customRange.min;
        CUSTOM.max = customRange.max;
        CUSTOM.periodLevel = customRange.periodLevel;
        CUSTOM.from = customRange.from();
        CUSTOM.to = customRange.to();
    }

    public static void reset(LocalDateTime today) {
        for (CustomRange value : values()) {
            value.process(today);
        }
    }

    public static void clear() {
        for (CustomRange value : values()) {
            value.from = null;
            value.to = null;
        }
    }

    public final int getLabelResid() {
        return labelResid;
    }

    public final LocalDateTime from() {
        check();
        return from;
    }

    public final LocalDateTime to() {
        check();
        return to;
    }

    public final Period getPeriod() {
        return periodLevel;
    }

    public final int fromDate() {
        return DateUtils.toYyyymmdd(from());
    }

    public final int toDate() {
        return DateUtils.toYyyymmdd(to());
    }


    private int labelResid;
    /**
     * Signed offsets from the reference day, counted in days for DAY and in months for MONTH; they
     * are auto-unboxed when passed to plusDays/plusMonths.
     */
    protected Integer min;
    protected Integer max;
    private Period periodLevel;
    /**
     * A null bound means not yet computed or cleared, which check treats as a request to recompute
     * both.
     */
    protected LocalDateTime from;
    protected LocalDateTime to;


    CustomRange(int labelResId, Integer min, Integer max, Period periodLevel) {
        this.labelResid = labelResId;
        this.min = min;
        this.max = max;
        this.periodLevel = periodLevel;
    }

    /**
     * Example: LAST_7DAYS spans seven days back to one day back, excluding the reference day, and
     * RECENT_6MONTHS spans the first day five months back to the last day of the reference month.
     * Any other periodLevel leaves the bounds untouched.
     */
    protected final void process(LocalDateTime from) {
        if(periodLevel==Period.DAY) {
            this.from = from.plusDays(min);
            this.to = from.plusDays(max);
        }
        else if(periodLevel==Period.MONTH) {
            this.from = from.plusMonths(min).dayOfMonth().withMinimumValue();
            this.to = from.plusMonths(max).dayOfMonth().withMaximumValue();
        }
    }

    protected final void check() {
        if (from == null || to == null) {
            LocalDateTime today = DateUtils.today();
            process(today);
        }
    }
}
