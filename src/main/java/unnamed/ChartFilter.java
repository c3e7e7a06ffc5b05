package unnamed;

import com.vj.cats.common.Period;

/**
 * What a chart's bars are cut by: the period of each bar.
 */
public interface ChartFilter {
    Period getPeriod();
}
