package unnamed;

import com.vj.cats.common.Period;
import com.vj.cats.common.PeriodRange;

/**
 * The ranges a comparison chart puts side by side, oldest first, and the period of each.
 */
public interface ChartPeriod extends ChartFilter {
    Period getPeriod();

    int getCount();

    default PeriodRange[] getRanges() {
        Period period = getPeriod();
        int count = getCount();
        PeriodRange[] ranges = new PeriodRange[count];
        for (int i = 0; i < count; i++) {
            ranges[i] = i == count - 1 ? period.current() : period.minus(period.current(), count - 1 - i);
        }
        return ranges;
    }
}
