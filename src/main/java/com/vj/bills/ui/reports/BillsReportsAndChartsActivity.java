/*
 * Drawer screen hosting the reports pager. It opens on the saved-reports tab when launched with
 * the boolean extra "viewSavedReports", and it relabels that tab with a fresh file count whenever
 * a report file is deleted. The content-preparation and FAB hooks do nothing here.
 */
package com.vj.bills.ui.reports;

import android.os.Bundle;

import com.vj.app.contract.DataChangeObserver;
import com.vj.bills.common.Location;

import java.io.IOException;

import unnamed.AppUtils;
import unnamed.BasePagerAdapter;
import unnamed.DrawerActivity;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.ReportsPagerAdapter;
import unnamed.StringRes;

public class BillsReportsAndChartsActivity extends DrawerActivity
        implements DataChangeObserver.Listener {

    @Override
    public BasePagerAdapter createPagerAdapter() {
        return new ReportsPagerAdapter(this);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.bill_reports_charts_drawer;
    }

    @Override
    public void onPrepareContent() {

    }

    @Override
    public int getTitleResId() {
        return StringRes.drawer_rpt_charts_title;
    }

    @Override
    public int getDashboardMenuId() {
        return IdRes.drawer_menu_reports;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // open the saved reports tab if 'viewSavedReports' flag is true
        if(getIntent().getBooleanExtra("viewSavedReports", false)){
            selectTab(getSavedReportsTabIndex());
        }
    }

    @Override
    public void onFabClick() {

    }

    @Override public void onDataChanged(DataChangeObserver.EventType type,
                                        DataChangeObserver.Operation operation,
                                        Object where,
                                        Object obtainedObject) {
        // Only deletions of report files are handled; every other event type or operation is
        // ignored.
        if(type == DataChangeObserver.EventType.REPORT_FILE && operation == DataChangeObserver.Operation.Delete) {
            // updating saved files count
            int savedCount = 0;
            try {
                // The count is the number of entries listed in the reports directory; for example,
                // three saved files give a tab title formatted with 3.
                savedCount = AppUtils.getDirectory(this, Location.REPORTS, -1L).list().length;
            } catch (IOException e) {
                // count stays 0 when the reports folder can't be read
            }
            String title = getString(StringRes.bill_rpt_charts_saved, savedCount);
            // The same index is used for the launch-time selection in onCreate, so both follow
            // getSavedReportsTabIndex.
            getTabLayout().getTabAt(getSavedReportsTabIndex()).setText(title);
        }
    }

    /**
     * Fixed to the second tab, index 1.
     */
    public int getSavedReportsTabIndex() {
        return 1;
    }
}
