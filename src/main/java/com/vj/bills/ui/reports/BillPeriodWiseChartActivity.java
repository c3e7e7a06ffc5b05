/*
 * Takes the bill type and comparison period from the intent, falling back to the first period of
 * getPeriods, then adds a BillReportFragment and hands it the period, its ranges and the type. Two
 * text views act as a payable and receivable toggle: the clicked one is marked selected, the other
 * dimmed, and the fragment is given the new type. As a filter host it hands out a lazily created
 * ItemFilter and, when the filter drawer reports a new state, stores it and refreshes the
 * fragment. The fragment updates its range on each start.
 */
package com.vj.bills.ui.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.ui.frag.FilterDrawerFragment;
import com.vj.cats.common.ComparisonPeriod4Bar;

import unnamed.BaseActivity;
import unnamed.BillReportFragment;
import unnamed.ChartPeriod;
import unnamed.ItemFilter;
import unnamed.R;

/**
 * One bar per range of the chosen comparison period ("comparisonPeriod") for payables or
 * receivables ("TYPE."); the type views switch the type, a bar opens its bills.
 */
public class BillPeriodWiseChartActivity extends BaseActivity implements View.OnClickListener,
        FilterDrawerFragment.FilterHost {

    public TextView payableView;
    public TextView receivableView;
    public AbstractItem.Type selectedType;
    public ItemFilter filter;
    public ChartPeriod period;
    public BillReportFragment reportFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No fallback here: a missing extra leaves selectedType null, which updateTypeViews and
        // getTitleResId both treat as payable.
        selectedType = (AbstractItem.Type) getIntent().getSerializableExtra("TYPE.");
        period = (ChartPeriod) getIntent().getSerializableExtra("comparisonPeriod");
        if (period == null) {
            // getPeriods returns ComparisonPeriod4Bar.values(), so this is MONTY_WISE_6MONTHS, its
            // single constant.
            period = getPeriods()[0];
        }
        super.onCreate(savedInstanceState);
        setupViews();
        updateTypeViews();
        // The fragment is attached by commitNow inside createChartFragment, so its fields are set
        // before onStart calls updateRange.
        reportFragment = createChartFragment();
        reportFragment.chartHelper = period;
        reportFragment.ranges = period.getRanges();
        reportFragment.type = selectedType;
    }

    @Override
    public void onStart() {
        super.onStart();
        reportFragment.updateRange();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bill_period_wise_chart;
    }

    @Override
    public int getTitleResId() {
        return selectedType == AbstractItem.Type.RECEIVE_DEPOSIT ? R.string.bill_rpt_5monthwise_receive_label
                : R.string.bill_rpt_4monthwise_pay_label;
    }

    public BillReportFragment createChartFragment() {
        BillReportFragment fragment = new BillReportFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.bill_report_bar_frag, fragment).commitNow();
        return fragment;
    }

    public ChartPeriod[] getPeriods() {
        return ComparisonPeriod4Bar.values();
    }

    public void setupViews() {
        payableView = findTypeView(R.id.bill_report_period_type_payable, payableView);
        receivableView = findTypeView(R.id.bill_report_period_type_receivable, receivableView);
        payableView.setText(getString(R.string.bill_rpt_4monthwise_pay_label));
        receivableView.setText(getString(R.string.bill_rpt_5monthwise_receive_label));
        // Hiding the third type view leaves only payable or receivable to choose.
        findViewById(R.id.bill_report_period_type_both).setVisibility(View.GONE);
    }

    public TextView findTypeView(int id, TextView current) {
        // Reuses a view already found, otherwise looks it up; either way the click listener is set
        // to this activity.
        TextView view = current != null ? current : (TextView) findViewById(id);
        view.setOnClickListener(this);
        return view;
    }

    public void updateTypeViews() {
        if (selectedType == AbstractItem.Type.RECEIVE_DEPOSIT) {
            selectTypeView(receivableView, new TextView[]{payableView});
        } else {
            selectTypeView(payableView, new TextView[]{receivableView});
        }
    }

    /**
     * The selected view gets alpha 1 and each other view 0.5, so the active type stands out.
     */
    public void selectTypeView(TextView selected, TextView[] others) {
        selected.setSelected(true);
        selected.setAlpha(1f);
        for (TextView other : others) {
            other.setSelected(false);
            other.setAlpha(0.5f);
        }
    }

    public ItemFilter getOrCreateFilter() {
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view return early and leave the type and the fragment untouched.
        if (v == payableView) {
            selectedType = AbstractItem.Type.PAY_WITHDRAW;
        } else if (v == receivableView) {
            selectedType = AbstractItem.Type.RECEIVE_DEPOSIT;
        } else {
            return;
        }
        updateTypeViews();
        reportFragment.setType(selectedType);
    }

    /**
     * Stores the new filter and refreshes the chart; the type argument is not read, so
     * selectedType stays as it was.
     */
    public void onStateChanged(ItemFilter state, AbstractItem.Type type) {
        filter = state;
        reportFragment.refresh();
    }

    @Override
    public ItemFilter getFilter() {
        // Never null: the first call creates an empty filter and later calls return that same
        // object until onStateChanged replaces it.
        return getOrCreateFilter();
    }

    @Override
    public AbstractItem.Type getItemType() {
        return selectedType;
    }
}
