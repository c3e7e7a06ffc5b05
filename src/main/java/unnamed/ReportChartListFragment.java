/*
 * Lists every report chart as a two-line text row, label above info, and opens the chart that is
 * tapped.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.vj.bills.ui.reports.data.BillsReportChartListItem;

/**
 * The chart list tab of the reports screen: one row per chart, a tap opens it.
 */
public class ReportChartListFragment extends ItemListBaseFragment {

    @Override
    public Object[] getItems() {
        // Rows are built in values() order, and the click handler relies on that order to map a
        // position back to its chart.
        BillsReportChartListItem[] items = BillsReportChartListItem.values();
        String[] rows = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            rows[i] = items[i].getLabel(getActivity()) + "\n" + items[i].getInfo(getActivity());
        }
        return rows;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because the position indexes values() directly, reordering the enum changes the
                // rows and the clicks together.
                BillsReportChartListItem.values()[position].onClicked(getBaseActivity());
            }
        });
    }
}
