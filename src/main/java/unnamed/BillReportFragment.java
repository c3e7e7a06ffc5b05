/*
 * Shows bills as a stacked bar chart over a series of date periods and lets the user open the
 * bills behind a bar. The presenter made in initViews supplies the filter, and a
 * PeriodBarEntryBuilder, created lazily in setType, loads data for the ranges array, that filter
 * and the item type into the chart. The ranges and chartHelper fields are assigned from outside
 * and must be set before setType or updateRange run. Tapping a bar segment shows a message with
 * its value and total, and its action starts a list screen for that bar's period, filter and type.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.vj.bills.db.data.AbstractItem;

import javax.inject.Inject;

public class BillReportFragment extends LayoutFragment implements OnChartValueSelectedListener, CurrencySpinnerHolder.Listener {

    /**
     * Item type passed to every chart load and to the bills list.
     */
    public AbstractItem.Type type;

    public CurrencySpinnerHolder<?> presenter;

    /**
     * One period per bar; a bar's x value indexes into this array, and getDateRange treats the
     * first start and last end as the report bounds.
     */
    public DateTimeRange[] ranges;
    public ChartFilter chartHelper;
    /**
     * Created on the first setType call; refresh uses it directly, so setType has to run before
     * refresh.
     */
    public PeriodBarEntryBuilder renderer;
    public BarChart chart;

    @Inject public ActivityProvider activityProvider;


    @Override
    public void refresh() {
        ItemFilter filter = getFilter();
        renderer.loadData(ranges, filter, type);
    }

    @Override
    public void initViews() {
        presenter = createPresenter();
        chart = (BarChart) rootView.findViewById(ViewIds.rptLayoutBarChart);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.bill_report_bar;
    }

    public ItemFilter getFilter() {
        return presenter.buildFilter();
    }

    /**
     * Needs at least one range, or the indexing throws; a single range yields that same span.
     */
    public DateTimeRange getDateRange() {
        int first = 0;
        int last = ranges.length - 1;
        return new DateTimeRange(ranges[first].start, ranges[last].end);
    }

    public CurrencySpinnerHolder<?> createPresenter() {
        return new CurrencySpinnerHolder<>(this, rootView, ViewIds.reportTextViewCurrency);
    }


    /**
     * The span's date keys let the presenter reload the currencies it offers; setType then reloads
     * the chart with the current type and the rebuilt filter.
     */
    public final void updateRange() {
        DateTimeRange dateTimeRange = getDateRange();
        int from = DateTimes.toDateKey(dateTimeRange.start);
        int to = DateTimes.toDateKey(dateTimeRange.end);
        presenter.reloadCurrencies(from, to);
        setType(type);
    }


    @Override
    public void onNothingSelected() {}

    @Override
    public void onValueSelected(Entry e, Highlight highlight) {
        final BarEntry barEntry = ((BarEntry) e);
        float[] yvals = barEntry.getYVals();
        // Stacks are paid, overdue and unpaid
        float sum = yvals[0] + yvals[1] + yvals[2];
        String singleValueText;
        // The tapped segment's label and value come first, and any other stack index leaves only
        // the total; for yvals {10, 5, 0} at index 1 the text starts "Overdue: 5.0, Total: "
        // followed by 15 formatted.
        switch (highlight.getStackIndex()) {
            case 0:
                singleValueText = "Paid: " + yvals[0] + ", ";
                break;
            case 1:
                singleValueText = "Overdue: "+ yvals[1] + ", ";
                break;
            case 2:
                singleValueText = "Unpaid: " + yvals[2] + ", ";
                break;
            default:
                singleValueText = "";
        }

        // The listener keeps the tapped entry so the message action opens the bills for that bar.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBillsList(barEntry);
            }
        };
        String sumStr = NumberFormatUtils.format(sum, "###,##0.00");
        String text = singleValueText + "Total: " + sumStr;
        FileUtils.showMessageWithAction(chart, text, getString(StringIds.bills_view), listener);
    }


    public void setType(AbstractItem.Type type) {
        this.type = type;
        // Built once with the host activity, chartHelper, the chart and this fragment, then reused
        // by later calls.
        if (renderer == null) renderer = new PeriodBarEntryBuilder(getHostActivity(), chartHelper, chart, this);
        renderer.loadData(ranges, getFilter(), this.type);
    }



    public final void startBillsList(BarEntry barEntry) {
        try {
            Activity activity = getActivity();
            Class<?> cls = ((ActivityClasses) activityProvider).getBillReportListActivity();
            Intent intent = new Intent(activity, cls);
            // The bar's x value is truncated to an int to pick its period, so x 2.0 selects
            // ranges[2].
            int chartItemIndex = Float.valueOf(barEntry.getX()).intValue();

            intent.putExtra("customPeriodRange", ranges[chartItemIndex]);
            intent.putExtra("billsFilter", getFilter());
            intent.putExtra("type", type);
            startActivity(intent);
        } catch (Exception ex) {
            try {
                Crashlytics.logException(ex);
            } catch (Throwable ignored) {}
        }
    }
}
