/*
 * Checks date ranges for Period steps and for the comparison enums, using DateUtils date keys in
 * the form 20230201 for 1 February 2023. Month steps must cover whole calendar months. The bar and
 * line comparison ranges must run oldest first and end with the current month or today.
 */
package com.vj.cats.common;

import static org.junit.Assert.assertEquals;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class PeriodRangesTest {

    @Test
    public void monthStepsSnapToWholeMonths() {
        PeriodRange march = new PeriodRange(new LocalDateTime(2023, 3, 1, 0, 0), new LocalDateTime(2023, 3, 31, 0, 0));
        // Stepping the March range back one month gives all of February, the 1st to the 28th in
        // 2023. Stepping forward from it ends on 31 March, not on the 28th.
        PeriodRange feb = Period.MONTH.minus(march, 1);
        assertEquals(20230201, DateUtils.toDateKey(feb.start));
        assertEquals(20230228, DateUtils.toDateKey(feb.end));
        assertEquals(20230331, DateUtils.toDateKey(Period.MONTH.next(feb).end));
    }

    @Test
    public void comparisonRangesEndWithTheCurrentPeriod() {
        PeriodRange[] months = ComparisonPeriod4Bar.MONTY_WISE_6MONTHS.getRanges();
        assertEquals(6, months.length);
        assertEquals(Period.MONTH.current().start, months[5].start);
        for (int i = 1; i < months.length; i++) {
            // Consecutive months must touch: each start is the day after the previous end. They
            // are compared as dates, so the time of day in a range end does not matter.
            assertEquals(months[i - 1].end.plusDays(1).toLocalDate(), months[i].start.toLocalDate());
        }
        PeriodRange[] days = ComparisonPeriod4Line.DAY_WISE_30DAYS.getRanges();
        assertEquals(30, days.length);
        // The 30 day ranges end with today at index 29, and index 0 ends 29 days back.
        assertEquals(DateUtils.currentDateKey(), DateUtils.toDateKey(days[29].start));
        assertEquals(DateUtils.toDateKey(DateUtils.today().minusDays(29)), DateUtils.toDateKey(days[0].end));
    }
}
