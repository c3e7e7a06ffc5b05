/*
 * Reads the bill type from the intent, then lets the base activity set up before wiring a
 * CategoryPieDataLoader to the pie, the legend list and the total view. A CustomRangeFragment
 * holds the date range: it is reused when the fragment manager already holds one, otherwise it is
 * created with this month. Each resume and each range change calls the loader with a new empty
 * ItemFilter, the type and the range's from and to date keys.
 */
package com.vj.bills.ui.reports;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.ui.reports.custom.CustomRangeFragment;
import com.vj.cats.common.CustomRange;

import unnamed.BaseActivity;
import unnamed.CategoryPieDataLoader;
import unnamed.ItemFilter;
import unnamed.R;

/**
 * Bills of one type ("type": payable or receivable) summed by category over a picked range: a pie,
 * its legend and the total.
 */
public class BillCategoryWiseChartActivity extends BaseActivity implements CustomRangeFragment.RangeListener,
        OnChartValueSelectedListener {

    public AbstractItem.Type type;
    public CustomRangeFragment rangeFragment;
    public CategoryPieDataLoader loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so type is already set if the base class asks for the title
        // while it creates the screen.
        type = (AbstractItem.Type) getIntent().getSerializableExtra("type");
        // A missing extra falls back to payables, which also picks the payable title.
        if (type == null) {
            type = AbstractItem.Type.PAY_WITHDRAW;
        }
        super.onCreate(savedInstanceState);
        TextView total = (TextView) findViewById(R.id.category_chart_total);
        loader = new CategoryPieDataLoader(this, (PieChart) findViewById(R.id.category_chart_pie), total, this,
                (ListView) findViewById(R.id.category_chart_legend), total);
        rangeFragment = (CustomRangeFragment) getSupportFragmentManager().findFragmentById(R.id.category_chart_range);
        // Null on first creation; after a recreation the fragment manager restores the earlier
        // fragment, so the range the user picked is kept.
        if (rangeFragment == null) {
            rangeFragment = new CustomRangeFragment();
            rangeFragment.setRange(CustomRange.THIS_MONTH);
            // commitNow attaches the fragment at once, so onResume can read its range straight
            // away.
            getSupportFragmentManager().beginTransaction().add(R.id.category_chart_range, rangeFragment).commitNow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        rangeFragment.updateLabel();
        // Reloads on every resume with the fragment's current from and to keys, so the pie follows
        // data changed on other screens.
        onCustomRangeSet(rangeFragment.getRange().fromDate(), rangeFragment.getRange().toDate());
    }

    @Override
    public void onCustomRangeSet(int fromDateKey, int toDateKey) {
        loader.load(new ItemFilter(), type, fromDateKey, toDateKey);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bill_category_chart;
    }

    @Override
    public int getTitleResId() {
        return type == AbstractItem.Type.PAY_WITHDRAW ? R.string.bill_rpt_1categorywise_pay_label
                : R.string.bill_rpt_2categorywise_receive_label;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }
}
