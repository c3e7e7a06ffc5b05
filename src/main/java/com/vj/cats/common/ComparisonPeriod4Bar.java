package com.vj.cats.common;

import unnamed.ChartPeriod;

/**
 * Ranges of the bar charts: the current month and the five before it.
 */
public enum ComparisonPeriod4Bar implements ChartPeriod {
    MONTY_WISE_6MONTHS(Period.MONTH, 6);

    private final Period period;
    private final int count;

    ComparisonPeriod4Bar(Period period, int count) {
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
