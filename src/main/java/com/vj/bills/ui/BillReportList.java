/*
 * Drawer activity that pages bill lists by period, with a filter drawer that narrows them by an
 * ItemFilter and an item type. The intent extras are read into the fields before the base onCreate
 * runs. onResumeHook pushes the same filter into the drawer, and the drawer writes changes back
 * through onFilterChanged, which reloads the data. Pages come from the anonymous
 * PeriodPagerAdapter, which switches to a single custom-range page when the period is CUSTOM. A
 * selected bill either returns its id in select mode or opens the bill detail screen.
 */
package com.vj.bills.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.ui.frag.BillListFragment;
import com.vj.bills.ui.frag.FilterDrawerFragment;
import com.vj.cats.common.CustomRange;
import com.vj.cats.common.Period;

import unnamed.ActivityClasses;
import unnamed.BasePeriodFragment;
import unnamed.BillListLoaderFragment;
import unnamed.CustomRangeReportFragment;
import unnamed.DateTimeRange;
import unnamed.DrawerActivity;
import unnamed.ItemFilter;
import unnamed.MenuIds;
import unnamed.PeriodArgs;
import unnamed.PeriodPagerAdapter;
import unnamed.R;
import unnamed.SelectableListFragment;
import unnamed.SelectionCallbacks;

/**
 * The bills of each period, one page per period, with the filter drawer and totals; the custom
 * period shows one page whose range is picked on it. A chart bar opens it on the bar's range
 * ("customPeriodRange") with the chart's filter ("billsFilter") and type.
 */
public class BillReportList extends DrawerActivity implements SelectionCallbacks<BillListFragment>,
        FilterDrawerFragment.FilterListener {

    public ItemFilter filter = new ItemFilter();
    public AbstractItem.Type typeFilter;
    /**
     * When true, onItemSelected hands the tapped id back to the caller instead of opening the
     * bill.
     */
    public boolean selectMode;

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * The fields are set before super.onCreate so that whatever the base class builds during
     * onCreate already sees the custom period, range and filter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        DateTimeRange range = intent.getParcelableExtra("customPeriodRange");
        if (range != null) {
            selectedPeriod = Period.CUSTOM;
            // Stores the range in the shared CustomRange.CUSTOM, which createPageFragment reads
            // back for the single custom page.
            CustomRange.custom(range.start, range.end);
        }
        // When the extra is absent, the default new ItemFilter is kept, so filter is not null
        // here.
        if (intent.getSerializableExtra("billsFilter") != null) {
            filter = (ItemFilter) intent.getSerializableExtra("billsFilter");
        }
        // This may be null when no type extra is passed. It goes to the drawer and is returned by
        // getItemType unchanged.
        typeFilter = (AbstractItem.Type) intent.getSerializableExtra("type");
        super.onCreate(savedInstanceState);
        attachFab((ListView) null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bill_report_main;
    }

    @Override
    public int getTitleResId() {
        return R.string.title_bills_list;
    }

    @Override
    public int getDashboardMenuId() {
        return R.id.drawer_menu_bills_list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.bill_list, menu);
        getMenuInflater().inflate(MenuIds.dashboard_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == R.id.menuDashboardPeriod) {
            showPeriodDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public PeriodPagerAdapter createPagerAdapter() {
        return new PeriodPagerAdapter(this) {
            @Override
            public int getCount() {
                // CUSTOM collapses the pager to one page titled with the custom label, whatever
                // the base count would be.
                return period == Period.CUSTOM ? 1 : super.getCount();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return period == Period.CUSTOM ? getString(R.string.period_custom) : super.getPageTitle(position);
            }

            @Override
            public Fragment createPageFragment(int position, DateTimeRange range) {
                // In CUSTOM mode the range computed for the position is replaced by the stored
                // custom range, e.g. the bar range passed in customPeriodRange.
                if (period == Period.CUSTOM) {
                    range = new DateTimeRange(CustomRange.CUSTOM.from(), CustomRange.CUSTOM.to());
                }
                // Custom pages use CustomRangeReportFragment and the others use
                // BillListLoaderFragment. Both get the range and position as arguments.
                Fragment page = period == Period.CUSTOM ? new CustomRangeReportFragment() : new BillListLoaderFragment();
                PeriodArgs.createArguments(page, range, position);
                return page;
            }
        };
    }

    @Override
    public void refreshCurrent() {
        // Only the visible page reloads. A page that has not been created yet comes back null and
        // is skipped.
        BasePeriodFragment page = getPagerFragment(BasePeriodFragment.class, getPager().getCurrentItem());
        if (page != null) {
            page.reload();
        }
    }

    @Override
    public void onResumeHook() {
        FilterDrawerFragment drawer = (FilterDrawerFragment) getSupportFragmentManager().findFragmentById(
                R.id.filter_drawer);
        // Runs on every resume, so the drawer shows the activity's current filter and type,
        // whether they came from the intent or from an earlier onFilterChanged.
        drawer.applyFilter(filter, typeFilter, FilterDrawerFragment.TypeSelection.BOTH);
    }

    @Override
    public void onFilterChanged(ItemFilter filter, AbstractItem.Type type) {
        // Stores the drawer's choice first so that getFilter and getItemType return it when
        // reloadData refreshes.
        this.filter = filter;
        this.typeFilter = type;
        reloadData();
    }

    @Override
    public ItemFilter getFilter() {
        return filter;
    }

    @Override
    public AbstractItem.Type getItemType() {
        return typeFilter;
    }

    @Override
    public boolean hasCurrencies() {
        return true;
    }

    @Override
    public void onItemSelected(SelectableListFragment fragment, long id) {
        // In select mode the activity acts as a picker: the tapped id goes back in item_id with
        // RESULT_OK and no screen is opened.
        if (selectMode) {
            setResult(RESULT_OK, new Intent().putExtra("item_id", id));
            finish();
            return;
        }
        onFabClick(id);
    }

    public void onFabClick(long id) {
        // Opens the bill detail screen with the id in item_id. onFabClick() passes -1, the same id
        // CalendarBill sends from its add button.
        Intent intent = new Intent(this, ((ActivityClasses) activityClasses).getBillDetailActivity());
        intent.putExtra("item_id", id);
        startActivity(intent);
    }

    @Override
    public void onFabClick() {
        onFabClick(-1);
    }
}
