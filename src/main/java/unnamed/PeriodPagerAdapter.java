/*
 * Pages through consecutive periods, ending two pages after the current one. setPeriod computes
 * anchorIndex, the page of the current period, as the number of whole periods from an origin date
 * to it; lower pages step backwards and the two higher pages step forwards. rangeAt computes and
 * caches each page's range, which getFragment, getPageTitle and subclass fragments share.
 * setPeriod must run before pages or titles are requested, since period and rangeCache start
 * unset.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.vj.cats.common.Period;
import com.vj.cats.common.PeriodRange;

import java.util.Map;
import java.util.WeakHashMap;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.joda.time.Months;
import org.joda.time.Weeks;
import org.joda.time.Years;

public abstract class PeriodPagerAdapter extends BasePagerAdapter {

    public Period period;
    public DateTimeRange selectedRange;
    public int anchorIndex;
    public Map<Integer, PeriodRange> rangeCache;

    public PeriodPagerAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void setPeriod(PeriodSpec period) {
        if (period == null) {
            return;
        }
        this.period = (Period) period;
        // A new cache on each period change drops ranges of the previous period; weak keys let
        // entries be collected, in which case rangeAt recomputes them.
        this.rangeCache = new WeakHashMap<>();

        PeriodRange anchorDate = this.period.current();

        anchorIndex = computeAnchor(this.period, anchorDate);

        super.setPeriod(this.period);
    }

    @Override
    public Fragment getFragment(int index) {
        DateTimeRange range = rangeAt(index);
        if (index == 0) {
            // Page 0, the earliest period, is remembered as selectedRange when its fragment is
            // built.
            selectedRange = range;
        }
        return createPageFragment(index, range);
    }

    @Override
    public int getCount() {
        // Pages 0 through anchorIndex lead up to the current period and two future pages follow;
        // with anchorIndex 5 there are 8 pages.
        return anchorIndex + 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        PeriodRange range = rangeAt(position);
        return period.getLabel4Tab(activity, range);
    }

    public int computeAnchor(Period period, PeriodRange firstItem) {

        int anchorKey;

        try {
            // Any failure reading the anchor key falls back to -1, which the check below treats as
            // having no anchor.
            anchorKey = ((ActivityComponentImpl) activity.getActivityComponent()).getSummary().getAnchorKey();
        } catch (Exception ex) {
            anchorKey = -1;
        }

        LocalDateTime originDate = null;

        int currentStartKey = DateTimes.toDateKey(firstItem.start);
        // Without an anchor key earlier than the current start, the origin is one period back, so
        // there is still one past page; otherwise it is the start of the anchor day.
        if (anchorKey < 1 || anchorKey >= currentStartKey) {
            originDate = period.previous(firstItem).start;
        } else {
            originDate = DateTimes.startOfDayFromKey(anchorKey);
        }

        int anchor = 0;
        // ordinals in order: day, week, month, year
        switch (period.ordinal()) {
            case 0:
                // The origin is moved to the start of its day, week, month or year before
                // counting, so a partial first period counts whole; a monthly origin on the 20th
                // three months back gives 3.
                anchor = Days.daysBetween(originDate.millisOfDay().withMinimumValue(), firstItem.start).getDays();
                break;
            case 1:
                Weeks weeks = Weeks.weeksBetween(originDate
                        .dayOfWeek().withMinimumValue(), firstItem.start);

                anchor = weeks.getWeeks();
                break;
            case 2:
                Months months = Months.monthsBetween(originDate
                        .dayOfMonth().withMinimumValue(), firstItem.start);
                anchor = months.getMonths();
                break;
            case 3:
                Years years = Years.yearsBetween(originDate
                        .dayOfYear().withMinimumValue(), firstItem.start);
                anchor = years.getYears();
                break;
        }
        return anchor;
    }

    public final PeriodRange rangeAt(int index) {
        PeriodRange range = rangeCache.get(index);
        if (range == null) {
            PeriodRange refDate = period.current();
            // getAnchorIndex returns anchorIndex, so this page is the current period itself.
            if (index == getAnchorIndex()) {
                //current date, no need to compute
            } else if (index == anchorIndex + 1) {
                refDate = period.next(refDate);
            } else if (index == anchorIndex + 2) {
                refDate = period.next(refDate);
                refDate = period.next(refDate);
                // The farthest future page is left with no end date.
                refDate.end = null;
            } else {
                // Earlier pages step back anchorIndex minus index periods; with anchorIndex 5,
                // page 2 is 3 periods before the current one.
                refDate = period.minus(refDate, anchorIndex - index);
            }
            range = refDate;
            rangeCache.put(index, range);
        }
        return range;
    }

    @Override
    public int getAnchorIndex() {
        return anchorIndex;
    }

    public abstract Fragment createPageFragment(int position, DateTimeRange pageDate);

}
