/*
 * Bill list fragment whose date range comes from a CustomRange picker held in rangeFragment. The
 * arguments set by the two factories are read in onCreateView: the selected period, whether to
 * hide the picker, and whether to show all rows. Whenever the range is applied, the picker's range
 * (or THIS_MONTH) is passed to the base class, or -1, -1 when all rows are shown. onResume shows
 * or hides the picker.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vj.bills.ui.reports.custom.CustomRangeFragment;
import com.vj.cats.common.CustomRange;

/**
 * Bill list fragment whose date range is taken from a {@link CustomRange} picker.
 * Use the {@link ReportRangeFragment#newInstance} factory methods to
 * create an instance of this fragment.
 */
public class ReportRangeFragment extends BillListLoaderFragment implements CustomRangeFragment.RangeListener {
    /**
     * Takes the counter's current value and then decrements it, so this loader id differs from ids
     * taken from the same counter.
     */
    public static final int RANGE_LOADER_ID = LoaderIds.nextLoaderId--;
    public static String hideRangeKey = "hideRange";
    public static String showAllRowsKey = "showallrows";
    public boolean hideRange;
    public boolean showAllRows;

    public ReportRangeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ReportRangeFragment.
     */
    public static ReportRangeFragment newInstance(CustomRange range) {
        ReportRangeFragment fragment = new ReportRangeFragment();
        Bundle args = new Bundle();

        if(range != null) {
            // Stores the ordinal. A null range leaves the key out, so onCreateView reads -1,
            // indexing fails, and THIS_MONTH is kept.
            args.putInt("selectedPeriod", range.ordinal());
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setDateRange(int fromDate, int toDate) {
        // In show-all mode, -1, -1 goes to the base class and the picker is ignored.
        if(showAllRows) {
            super.setDateRange(-1, -1);
            return;
        }

        // The fromDate and toDate arguments are ignored; the picker's range is used, or THIS_MONTH
        // when none is set.
        CustomRange range = rangeFragment.getRange();
        if(range == null) {
            range = CustomRange.THIS_MONTH;
        }
        rangeFragment.updateLabel();
        super.setDateRange(range.fromDate(), range.toDate());
    }

    @Override
    public int getRangeStart() {
        // With no picked range, the base class's range start is used.
        CustomRange cr = rangeFragment.getRange();
        if(cr == null) {
            return super.getRangeStart();
        }

        return cr.fromDate();
    }

    @Override
    public int getRangeEnd() {
        CustomRange cr = rangeFragment.getRange();
        // With no picked range, the base class's range end is used.
        if(cr == null) {
            return super.getRangeEnd();
        }
        return cr.toDate();
    }

    @Override
    public int computeLoaderId() {
        return RANGE_LOADER_ID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        CustomRange defaultRange = CustomRange.THIS_MONTH;
        try {
            // The flags are read before the period lookup, so a bad index keeps them. Null
            // arguments leave both false, and THIS_MONTH is used.
            int periodIndex = getArguments().getInt("selectedPeriod", -1);
            hideRange = getArguments().getBoolean(hideRangeKey, false);
            showAllRows = getArguments().getBoolean(showAllRowsKey, false);
            defaultRange = CustomRange.values()[periodIndex];
        } catch (Exception ignore) {

        }
        rangeFragment.setRange(defaultRange);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the picker's visibility always follows hideRange.
        if(hideRange) {
            super.hideRangePicker(rangeFragment);
        } else {
            super.showRangePicker(rangeFragment);
        }
    }

    /**
     * Always turns on show-all mode and sets no period, so the picker starts at THIS_MONTH.
     */
    public static ReportRangeFragment newInstance(boolean hideRangeFragment) {
        ReportRangeFragment fragment = new ReportRangeFragment();
        Bundle args = new Bundle();

        args.putBoolean(hideRangeKey, hideRangeFragment);
        args.putBoolean(showAllRowsKey, true);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCustomRangeSet(int fromDate, int toDate) {
        // Only the picker's range matters here, because setDateRange ignores these two values.
        setDateRange(fromDate, toDate);
    }
}
