/*
 * Dashboard page fragment that builds its view in code: a scroll view wrapping a vertical layout
 * that reload fills. reload reads the page's date range from the arguments and queries the
 * currencies that have bills in it. For each currency it adds a header, then one inflated view per
 * BillDashboardCard, and lets the card fill that view. The fragment is itself the DashboardHost
 * the cards use to reach the activity and its repository component.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vj.bills.dashboard.BillDashboardCard;

/**
 * A dashboard page: for each currency with bills in the page's range, the dashboard cards.
 */
public class PeriodFragment extends Fragment implements DashboardHost {

    public LinearLayout content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setId(R.id.dashboard_page_content);
        scroll.addView(content);
        return scroll;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reload();
    }

    @Override
    public AppComponent2 getRepository() {
        return (AppComponent2) getBaseActivity().getComponent();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void reload() {
        // Skips when the view is not built yet or the fragment is detached, since both are needed
        // to add views.
        if (content == null || getActivity() == null) {
            return;
        }
        content.removeAllViews();
        // -1 marks an open end; it is used both when the key is absent and when the range end was
        // stored as missing.
        int start = getArguments().getInt("rangeFrom", -1);
        int end = getArguments().getInt("rangeTo", -1);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        Cursor currencies = getRepository().getBillDao().queryCurrenciesWithBills(null, start, end);
        for (boolean moved = currencies.moveToFirst(); moved; moved = currencies.moveToNext()) {
            long currencyId = currencies.getLong(0);
            TextView header = new TextView(getActivity());
            header.setText(currencies.getString(1));
            content.addView(header);
            for (BillDashboardCard card : BillDashboardCard.values()) {
                View view = inflater.inflate(card.getLayoutForItem(), content, false);
                content.addView(view);
                // Each card view is inflated without attaching, added to the layout, and then
                // filled with this currency's figures.
                card.populateData(this, start, end, currencyId, view);
            }
        }
        if (currencies.getCount() == 0) {
            TextView empty = new TextView(getActivity());
            empty.setText(R.string.bill_list_empty_tip);
            content.addView(empty);
        }
        // The cursor is closed only after getCount has been read.
        currencies.close();
    }
}
