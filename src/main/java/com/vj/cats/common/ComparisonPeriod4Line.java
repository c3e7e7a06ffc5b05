package com.vj.cats.common;

import unnamed.ChartPeriod;

/**
 * Ranges of the trend lines: each of the last thirty days, today last.
 */
public enum ComparisonPeriod4Line implements ChartPeriod {
    DAY_WISE_30DAYS(Period.DAY, 30);

    private final Period period;
    private final int count;

    ComparisonPeriod4Line(Period period, int count) {
        this.period = period;
        this.count = count;
    }

    @Override
    public Period getPeriod() {
        return period;
    }

    @Override
    public int getCount() {
        return count;
    }
}
