package unnamed;

/**
 * The trend chart page: one bar per range of the trend period.
 */
public class BarChartFragment extends BillReportFragment {
}
