/*
 * Supplies the two tabs of the reports screen. Position 0 builds the chart list and any other
 * position builds the saved-report list. The second tab's title counts the entries of the reports
 * directory each time it is requested.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.vj.bills.common.Location;

/**
 * Tabs of the reports screen: the charts, then the saved reports with their count.
 */
public class ReportsPagerAdapter extends BasePagerAdapter {

    public ReportsPagerAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        return position == 0 ? new ReportChartListFragment() : new ReportListFragment();
    }

    @Override
    public int getTabCount() {
        return 2;
    }

    @Override
    public CharSequence getTabTitle(int position) {
        if (position == 0) {
            return activity.getString(R.string.drawer_rpt_charts_title);
        }
        // Both a null from list() (the path is not a readable directory) and a thrown exception
        // leave files null, which gives a count of 0.
        String[] files = null;
        try {
            files = AppUtils.getDirectory(activity, Location.REPORTS, -1L).list();
        } catch (Exception e) {
            // no folder: no saved reports
        }
        return activity.getString(R.string.bill_rpt_charts_saved, files == null ? 0 : files.length);
    }
}
