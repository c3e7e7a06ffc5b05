/*
 * Line-trend variant of the bill period chart screen: it places a bar chart fragment, offers the
 * line comparison periods, and adds a third "both" toggle next to payable and receivable. Clicking
 * a toggle sets selectedType (null meaning both), refreshes which toggle is highlighted and passes
 * the type to the report fragment. Clicks on any other view go to the parent class.
 */
package com.vj.bills.ui.reports;

import android.view.View;
import android.widget.TextView;

import com.vj.bills.db.data.AbstractItem;
import com.vj.cats.common.ComparisonPeriod4Line;

import unnamed.BarChartFragment;
import unnamed.BillReportFragment;
import unnamed.ChartPeriod;
import unnamed.DrawableRes;
import androidx.fragment.app.FragmentTransaction;
import unnamed.IdRes;
import unnamed.ItemFilter;
import unnamed.StringRes;

public final class BillPeriodWiseLineActivity extends BillPeriodWiseChartActivity{

    public TextView bothTypeView;

    @Override
    public int getTitleResId() {
        return StringRes.bill_rpt_trends_title;
    }

    @Override
    public BillReportFragment createChartFragment() {
        BarChartFragment fragment = new BarChartFragment();
        // The transaction is committed before the fragment is returned; commit only schedules the
        // add, so the fragment may not be attached yet when the caller receives it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(IdRes.bill_report_bar_frag, fragment);
        transaction.commit();
        return fragment;
    }

    @Override
    public ChartPeriod[] getPeriods() {
        return ComparisonPeriod4Line.values();
    }

    @Override
    public void setupViews() {
        // Parent setup runs first; the payable and receivable views relabelled below are fields
        // inherited from it.
        super.setupViews();

        // findTypeView receives the current field value along with the view id.
        bothTypeView = findTypeView(IdRes.bill_report_period_type_both, bothTypeView);
        bothTypeView.setText(getString(StringRes.both_payable_receivable));
        bothTypeView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_vector_trends_up, 0, 0, 0);

        payableView.setText(getString(StringRes.payable));
        receivableView.setText(getString(StringRes.receivable));
    }

    @Override
    public void updateTypeViews() {
        // Exactly one toggle is selected and the other two are passed as the ones to clear. Any
        // other type, including null, selects the "both" toggle.
        if(selectedType == AbstractItem.Type.RECEIVE_DEPOSIT){
            selectTypeView(receivableView, new TextView[]{payableView, bothTypeView});
        } else if(selectedType == AbstractItem.Type.PAY_WITHDRAW){
            selectTypeView(payableView, new TextView[]{receivableView, bothTypeView});
        } else {
            selectTypeView(bothTypeView, new TextView[]{receivableView, payableView});
        }
    }

    @Override
    public ItemFilter getOrCreateFilter() {
        // Created on the first call and reused on later calls.
        if(filter == null)
            filter = new ItemFilter();

        return filter;
    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity against the three toggles.
        if(bothTypeView == v)
            selectedType = null; // means both

        else if(payableView == v)
            selectedType = AbstractItem.Type.PAY_WITHDRAW;

        else if(receivableView == v)
            selectedType = AbstractItem.Type.RECEIVE_DEPOSIT;

    else {
            // The early return skips the toggle refresh and the fragment update below.
            super.onClick(v);
            return;
        }
        updateTypeViews();

        // Reached only after one of the three toggles has set the type.
        reportFragment.setType(selectedType);
    }

    /**
     * Filter and type changes reported here cause no action in this screen.
     */
    @Override
    public void onStateChanged(ItemFilter state, AbstractItem.Type type) {
    }
}
