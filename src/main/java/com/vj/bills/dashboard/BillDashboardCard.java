/*
 * Defines the bill dashboard cards, each pairing a title string resource and an item type with a
 * layout, a view type number and a way to fill an inflated card view for a start/end range and one
 * currency. The host can use getItemViewType and getLayoutForItem to pick and inflate a view, then
 * populateData to fill it. PlotChartByPayable and PlotChartByReceivable keep the default bar chart
 * card, the summary card writes three sums as text, and the two status cards plot through
 * StatusChartDataBinder instead. Each query is limited to the given currency through a filter
 * built per call.
 */
package com.vj.bills.dashboard;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.vj.bills.db.data.AbstractItem;

import java.util.ArrayList;

import unnamed.ItemFilter;
import unnamed.DashboardCard;
import unnamed.ChartDataBinder;
import unnamed.StatusChartDataBinder;
import unnamed.DashboardHost;
import unnamed.NumberFormatter;
import unnamed.R;

public enum BillDashboardCard implements DashboardCard {

    /**
     * Its type is null, so this card relies on its own sums rather than the shared type field.
     */
    BillsSummary(R.string.dashboard_summary, null) {
        @Override
        public final void populateData(DashboardHost dashboard, int start, int end, long currencyId, View view) {
            // Each of the three sums builds its own one-currency filter; payable and receivable
            // differ only in the item type passed.
            final double payable = dashboard.getRepository().getStatistics().sumByFilter(getFilter4Currency(currencyId), AbstractItem.Type.PAY_WITHDRAW, null, start, end);
            final double receivable = dashboard.getRepository().getStatistics().sumByFilter(getFilter4Currency(currencyId), AbstractItem.Type.RECEIVE_DEPOSIT, null, start, end);
            // Passes null for the type where the other two sums pass a type.
            final double total = dashboard.getRepository().getStatistics().sumByFilter(getFilter4Currency(currencyId), null, null, start, end);

            text(view, R.id.dashboard_summary_receivable).setText(NumberFormatter.format(receivable, "###,##0.00"));
            text(view, R.id.dashboard_summary_payable).setText(NumberFormatter.format(payable, "###,##0.00"));
            text(view, R.id.dashboard_summary_total).setText(NumberFormatter.format(total, "###,##0.00"));
        }

        @Override
        public final int getItemViewType() {
            // With DEFAULT_ITEM at 1 this returns 2, apart from the default cards (1) and the
            // status cards (3), so this card gets its own summary layout.
            return DEFAULT_ITEM + 1;
        }

        @Override
        public final int getLayoutForItem() {
            return R.layout.dashboard_card_bills_summary;
        }
    },

    PlotChartByPayableStatus(R.string.dashboard_title_bill_chart_payable_status, AbstractItem.Type.PAY_WITHDRAW) {

        @Override
        public final void populateData(DashboardHost dashboard, int start, int end, long currencyId, View view) {
            text(view, R.id.dashboard_card_title).setText(view.getContext().getString(titleResId()));
            final HorizontalBarChart chart = (HorizontalBarChart) view.findViewById(R.id.dashboard_card_content_chart);

            StatusChartDataBinder chartPlotter = new StatusChartDataBinder(dashboard, chart, text(view, R.id.dashboard_card_content_text));
            chartPlotter.plot(start, end, getFilter4Currency(currencyId), type);
        }

        @Override
        public final int getItemViewType() {
            // Returns 3, the same as PlotChartByReceivableStatus; both also use the tiny layout,
            // so their views are interchangeable.
            return DEFAULT_ITEM + 2;
        }

        @Override
        public final int getLayoutForItem() {
            return R.layout.dashboard_card_tiny;
        }
    },
    PlotChartByPayable(R.string.dashboard_title_bill_chart_payable, AbstractItem.Type.PAY_WITHDRAW),
    PlotChartByReceivableStatus(R.string.dashboard_title_bill_chart_receivable_status, AbstractItem.Type.RECEIVE_DEPOSIT) {

        @Override
        public final void populateData(DashboardHost dashboard, int start, int end, long currencyId, View view) {
            text(view, R.id.dashboard_card_title).setText(view.getContext().getString(titleResId()));
            final HorizontalBarChart chart = (HorizontalBarChart) view.findViewById(R.id.dashboard_card_content_chart);

            StatusChartDataBinder chartPlotter = new StatusChartDataBinder(dashboard, chart, text(view, R.id.dashboard_card_content_text));
            chartPlotter.plot(start, end, getFilter4Currency(currencyId), type);
        }

        @Override
        public final int getItemViewType() {
            return DEFAULT_ITEM + 2;
        }

        @Override
        public final int getLayoutForItem() {
            return R.layout.dashboard_card_tiny;
        }
    },
    PlotChartByReceivable(R.string.dashboard_title_bill_chart_receivable, AbstractItem.Type.RECEIVE_DEPOSIT);

    /**
     * Base view type; each override adds an offset to it, so changing it shifts every card's view
     * type together.
     */
    private static int DEFAULT_ITEM = 1;

    private int labelResId;

    /**
     * Passed to the chart binders' plot calls.
     */
    protected AbstractItem.Type type;

    /**
     * Used as-is by PlotChartByPayable and PlotChartByReceivable, which have no body of their own.
     */
    @Override
    public void populateData(DashboardHost dashboard, int start, int end, long currencyId, View view) {
        text(view, R.id.dashboard_card_title).setText(view.getContext().getString(titleResId()));
        final HorizontalBarChart chart = (HorizontalBarChart) view.findViewById(R.id.dashboard_card_content_chart);

        ChartDataBinder chartPlotter = new ChartDataBinder(dashboard, chart, text(view, R.id.dashboard_card_content_text));
        chartPlotter.plot(start, end, getFilter4Currency(currencyId), type);
    }

    public int titleResId() {
        return labelResId;
    }

    @Override
    public int getItemViewType() {
        return DEFAULT_ITEM;
    }

    @Override
    public int getLayoutForItem() {
        return R.layout.dashboard_card;
    }

    BillDashboardCard(int labelResId, AbstractItem.Type type) {
        this.labelResId = labelResId;
        this.type = type;
    }

    /**
     * A new list holding the single currencyId is built on every call, so filters are never shared
     * between cards or calls.
     */
    private static ItemFilter getFilter4Currency(long currencyId) {
        ItemFilter filter = new ItemFilter();
        filter.currencyIds = new ArrayList<Long>();
        filter.currencyIds.add(currencyId);

        return filter;
    }

    /**
     * Casts whatever view has this id, so the id must belong to a TextView in the inflated layout.
     */
    private static TextView text(View parent, int id) {
        return (TextView) parent.findViewById(id);
    }
}
