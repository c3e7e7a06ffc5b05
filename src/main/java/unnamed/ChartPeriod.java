package unnamed;

import com.vj.cats.common.Period;
import com.vj.cats.common.PeriodRange;

/**
 * The ranges a comparison chart puts side by side, oldest first, and the period of each.
 */
public interface ChartPeriod extends ChartFilter {
    Period getPeriod();

    PeriodRange[] getRanges();
}
