/*
 * Calendar granularities used to step through date ranges and label them. Each constant overrides
 * the navigation methods (current, previous, next, minus) to build a PeriodRange aligned to its
 * unit. The label methods compare a range's start with today's day, week, month or year to pick a
 * relative string resource, or fall back to a formatted date. Every read of the current moment
 * goes through DateUtils via the private helpers. CUSTOM returns null for navigation and chart
 * labels, and borrows MONTH for current and tab labels.
 */
package com.vj.cats.common;

import android.content.Context;

import org.joda.time.LocalDateTime;

import unnamed.DateUtils;
import unnamed.R;
import unnamed.TitledItem;

public enum Period implements TitledItem {

    DAY(R.string.period_daily) {
        @Override
        public final String getLabel4Tab(Context context, PeriodRange time) {
            // Days are compared as yyyymmdd ints, so time of day is ignored. Here today comes from
            // DateUtils.now(), while the yesterday and tomorrow checks shift DateUtils.today().
            int today = todayYYYYmmDD();
            int day = DateUtils.toYyyymmdd(time.start);

            if (day == today) {
                return context.getString(R.string.period_today);
            } else if (day == DateUtils.toYyyymmdd(today().minusDays(1))) {
                return context.getString(R.string.period_yesterday);
            } else if (day == DateUtils.toYyyymmdd(today().plusDays(1))) {
                return context.getString(R.string.period_tomorrow);
            } else {
                // A null end marks an open-ended range, labelled with the start date and the "and
                // future" resource; otherwise only the start is formatted with the day tab
                // pattern.
                return (time.end == null)
                        ? context.getString(R.string.period_and_future, DateUtils.formatDate(time.start))
                        : DateUtils.format(time.start, DateUtils.FORMAT_DAY_TAB);
            }
        }

        @Override
        public final String getLabel4Chart(Context context, PeriodRange time) {
            LocalDateTime today = today();
            LocalDateTime time_start = time.start;
            // Today's window runs from the first to the last millisecond of the day. Yesterday is
            // the day before today_begin and tomorrow the day after today_end, all tested with
            // strict comparisons.
            LocalDateTime today_begin = today.millisOfDay().withMinimumValue();
            LocalDateTime today_end = today.millisOfDay().withMaximumValue();

            if (time_start.isAfter(today_begin) && time_start.isBefore(today_end)) {
                return context.getString(R.string.period_today);
            } else if (time_start.isBefore(today_begin) && time_start.isAfter(today_begin.minusDays(1))) {
                return context.getString(R.string.period_yesterday);
            } else if (time_start.isAfter(today_end) && time_start.isBefore(today_end.plusDays(1))) {
                return context.getString(R.string.period_tomorrow);
            } else {
                return DateUtils.format(time.start, DateUtils.FORMAT_DAY_CHART);
            }
        }

        // Only the start is used, and the result is a single-day range; for example, step 3 from
        // day D gives (D-3, D-3).
        @Override
        public final PeriodRange minus(PeriodRange time, int step) {
            LocalDateTime minus = time.start.minusDays(step);
            return new PeriodRange(minus, minus);
        }

        @Override
        public final PeriodRange previous(PeriodRange time) {
            LocalDateTime minus = time.start.minusDays(1);
            return new PeriodRange(minus, minus);
        }

        // Both bounds carry DateUtils.today() unchanged, including whatever time of day it holds.
        @Override
        public final PeriodRange current() {
            LocalDateTime today = today();
            return new PeriodRange(today, today);
        }

        @Override
        public final PeriodRange next(PeriodRange time) {
            LocalDateTime plus = time.start.plusDays(1);
            return new PeriodRange(plus, plus);
        }
    },

    WEEK(R.string.period_weekly) {
        @Override
        public final String getLabel4Tab(Context context, PeriodRange time) {
            LocalDateTime today = today();
            // Joda's ISO week runs Monday to Sunday, and both bounds keep today's time of day.
            PeriodRange todayWeek = new PeriodRange(today.dayOfWeek().withMinimumValue(), today.dayOfWeek().withMaximumValue());
            // Moving the start one day forward lets a range that starts on a week's first day pass
            // the strict isAfter test. For example, this week's Monday is tested as Tuesday, which
            // is after Monday and before Sunday.
            LocalDateTime dayAfterStart = time.start.plusDays(1);

            if (dayAfterStart.isAfter(todayWeek.start) && dayAfterStart.isBefore(todayWeek.end)) {
                return context.getString(R.string.period_thisweek);
            } else if (dayAfterStart.isBefore(todayWeek.start) && dayAfterStart.isAfter(todayWeek.start.minusWeeks(1))) {
                return context.getString(R.string.period_lastweek);
            } else {
                // Open-ended ranges show the start date with the "and future" resource; closed
                // ranges show start day/month and end in the week-end format.
                return (time.end == null)
                        ? context.getString(R.string.period_and_future, DateUtils.formatDate(time.start))
                        : context.getString(R.string.period_rangeweek2, DateUtils.formatDayMonth(time.start), DateUtils.format(time.end, DateUtils.FORMAT_WEEK_END));
            }
        }

        // Only the current week gets a relative word; every other week is shown by the day and
        // month of its start.
        @Override
        public final String getLabel4Chart(Context context, PeriodRange time) {
            LocalDateTime today = today();
            PeriodRange todayWeek = new PeriodRange(today.dayOfWeek().withMinimumValue(), today.dayOfWeek().withMaximumValue());
            LocalDateTime dayAfterStart = time.start.plusDays(1);

            if (dayAfterStart.isAfter(todayWeek.start) && dayAfterStart.isBefore(todayWeek.end)) {
                return context.getString(R.string.period_thisweek);
            } else {
                return DateUtils.formatDayMonth(time.start);
            }
        }

        // Both ends shift by the same number of weeks, so the range length is kept. A null end
        // cannot be shifted, so the range must be closed.
        @Override
        public final PeriodRange minus(PeriodRange time, int step) {
            LocalDateTime ms = time.start.minusWeeks(step);
            LocalDateTime me = time.end.minusWeeks(step);
            return new PeriodRange(ms, me);
        }

        @Override
        public final PeriodRange previous(PeriodRange time) {
            return new PeriodRange(time.start.minusWeeks(1), time.end.minusWeeks(1));
        }

        @Override
        public final PeriodRange current() {
            LocalDateTime today = today();
            return new PeriodRange(today.dayOfWeek().withMinimumValue(), today.dayOfWeek().withMaximumValue());
        }

        @Override
        public final PeriodRange next(PeriodRange time) {
            return new PeriodRange(time.start.plusWeeks(1), time.end.plusWeeks(1));
        }
    },

    MONTH(R.string.period_monthly) {
        @Override
        public final String getLabel4Tab(Context context, PeriodRange time) {
            // Month bounds are the first and last day of today's month, at today's time of day.
            LocalDateTime today = today();
            PeriodRange todayMonth = new PeriodRange(today.dayOfMonth().withMinimumValue(), today.dayOfMonth().withMaximumValue());
            LocalDateTime dayAfterStart = time.start.plusDays(1);

            if (dayAfterStart.isAfter(todayMonth.start) && dayAfterStart.isBefore(todayMonth.end)) {
                return context.getString(R.string.period_thismonth);
            } else if (dayAfterStart.isBefore(todayMonth.start) && dayAfterStart.isAfter(todayMonth.start.minusMonths(1))) {
                return context.getString(R.string.period_lastmonth);
            } else {
                // The shifted day also feeds formatMonth, so the label names the month that
                // contains the day after the start.
                return (time.end == null)
                        ? context.getString(R.string.period_and_future, DateUtils.formatMonth(dayAfterStart))
                        : DateUtils.formatMonth(dayAfterStart);
            }
        }

        @Override
        public final String getLabel4Chart(Context context, PeriodRange time) {
            return DateUtils.formatMonth(time.start);
        }

        // Re-snapping is needed because Joda clamps the day of month in month arithmetic. For
        // example, an end on the 31st minus one month can land on the 30th, and withMaximumValue
        // then restores that month's real last day.
        @Override
        public final PeriodRange minus(PeriodRange time, int step) {
            LocalDateTime minus = time.start.minusMonths(step);
            minus = minus.dayOfMonth().withMinimumValue();
            LocalDateTime end = time.end.minusMonths(step);
            end = end.dayOfMonth().withMaximumValue();
            return new PeriodRange(minus, end);
        }

        @Override
        public final PeriodRange previous(PeriodRange time) {
            LocalDateTime minus = time.start.minusMonths(1);
            minus = minus.dayOfMonth().withMinimumValue();
            LocalDateTime end = time.end.minusMonths(1);
            end = end.dayOfMonth().withMaximumValue();
            return new PeriodRange(minus, end);
        }

        @Override
        public final PeriodRange current() {
            LocalDateTime today = today();
            return new PeriodRange(today.dayOfMonth().withMinimumValue(), today.dayOfMonth().withMaximumValue());
        }

        // Same snapping as minus, so each step yields a complete calendar month.
        @Override
        public final PeriodRange next(PeriodRange time) {
            LocalDateTime plus = time.start.plusMonths(1);
            plus = plus.dayOfMonth().withMinimumValue();
            LocalDateTime end = time.end.plusMonths(1);
            end = end.dayOfMonth().withMaximumValue();
            return new PeriodRange(plus, end);
        }
    },

    YEAR(R.string.period_yearly) {
        @Override
        public final String getLabel4Tab(Context context, PeriodRange time) {
            LocalDateTime today = today();
            // The year runs from the first to the last day of today's year; the same one-day shift
            // as WEEK and MONTH guards the strict comparison at the year's first day.
            PeriodRange todayYear = new PeriodRange(today.dayOfYear().withMinimumValue(), today.dayOfYear().withMaximumValue());
            LocalDateTime dayAfterStart = time.start.plusDays(1);

            if (dayAfterStart.isAfter(todayYear.start) && dayAfterStart.isBefore(todayYear.end)) {
                return context.getString(R.string.period_thisyear);
            } else {
                // The year of the shifted day is shown, with the "and future" resource when the
                // end is null.
                return (time.end == null)
                        ? context.getString(R.string.period_and_future, String.valueOf(dayAfterStart.getYear()))
                        : String.valueOf(dayAfterStart.getYear());
            }
        }

        @Override
        public final String getLabel4Chart(Context context, PeriodRange time) {
            return String.valueOf(time.start.getYear());
        }

        // Shifted bounds are snapped to the first and last day of their years, so the result
        // always covers whole calendar years, leap years included.
        @Override
        public final PeriodRange minus(PeriodRange time, int step) {
            LocalDateTime minus = time.start.minusYears(step);
            minus = minus.dayOfYear().withMinimumValue();
            LocalDateTime end = time.end.minusYears(step);
            end = end.dayOfYear().withMaximumValue();
            return new PeriodRange(minus, end);
        }

        @Override
        public final PeriodRange previous(PeriodRange time) {
            LocalDateTime minus = time.start.minusYears(1);
            minus = minus.dayOfYear().withMinimumValue();
            LocalDateTime end = time.end.minusYears(1);
            end = end.dayOfYear().withMaximumValue();
            return new PeriodRange(minus, end);
        }

        @Override
        public final PeriodRange current() {
            LocalDateTime today = today();
            return new PeriodRange(today.dayOfYear().withMinimumValue(), today.dayOfYear().withMaximumValue());
        }

        @Override
        public final PeriodRange next(PeriodRange time) {
            LocalDateTime plus = time.start.plusYears(1);
            plus = plus.dayOfYear().withMinimumValue();
            LocalDateTime end = time.end.plusYears(1);
            end = end.dayOfYear().withMaximumValue();
            return new PeriodRange(plus, end);
        }
    },

    /**
     * No fixed step exists for custom ranges, so navigation and chart labels return null, and
     * callers must check for it.
     */
    CUSTOM(R.string.period_custom) {
        @Override
        public final PeriodRange previous(PeriodRange time) {
            return null;
        }

        @Override
        public final PeriodRange next(PeriodRange time) {
            return null;
        }

        @Override
        public final PeriodRange minus(PeriodRange time, int step) {
            return null;
        }

        // A custom selection starts from the current month and uses the month tab label.
        @Override
        public final PeriodRange current() {
            return MONTH.current();
        }

        @Override
        public final String getLabel4Tab(Context context, PeriodRange time) {
            return MONTH.getLabel4Tab(context, time);
        }

        @Override
        public final String getLabel4Chart(Context context, PeriodRange time) {
            return null;
        }
    };

    /**
     * String resource for the granularity's title, read by getTitle.
     */
    private int labelResId;

    Period(int labelResId) {
        this.labelResId = labelResId;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(labelResId);
    }

    /**
     * previous and next move one unit; minus moves step units back, so minus(time, 1) matches
     * previous for every constant except CUSTOM.
     */
    public abstract PeriodRange previous(PeriodRange time);

    public abstract PeriodRange next(PeriodRange time);

    public abstract PeriodRange current();

    public abstract PeriodRange minus(PeriodRange time, int step);

    public abstract String getLabel4Tab(Context context, PeriodRange time);

    public abstract String getLabel4Chart(Context context, PeriodRange time);


    /**
     * DAY's tab label reads now() through todayYYYYmmDD, while every other comparison starts from
     * this value.
     */
    private static LocalDateTime today() {
        return DateUtils.today();
    }

    private static int todayYYYYmmDD() {
        return DateUtils.toYyyymmdd(DateUtils.now());
    }
}
