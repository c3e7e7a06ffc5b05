package unnamed;

/**
 * A period a pager steps through (Period).
 */
public interface PeriodSpec {
}
