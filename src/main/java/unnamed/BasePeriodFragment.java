/*
 * Builds its view in code: a hidden frame for the range picker on top, and the subclass's content
 * layout filling the rest. On each resume, reload reports the current range to onPeriodChanged.
 * The range is the last one set; while nothing has been set, it comes from the arguments. The
 * picker's frame is shown and hidden by showRangePicker and hideRangePicker.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.vj.bills.ui.frag.FilterDrawerFragment;
import com.vj.bills.ui.reports.custom.CustomRangeFragment;

import javax.inject.Inject;

/**
 * A page over a date range (date keys; -1 for an open end): the range picker above the page's
 * content. The range comes from the arguments "rangeFrom"/"rangeTo" until setDateRange changes it.
 */
public abstract class BasePeriodFragment extends LayoutFragment {

    @Inject
    public ActivityComponent component;
    public CustomRangeFragment rangeFragment;
    public View rangeFrame;
    /**
     * -2 marks a bound as not yet set, so it stays distinct from -1, which means an open end.
     */
    public int rangeStart = -2;
    public int rangeEnd = -2;

    public abstract int getContentLayoutId();

    public abstract void onPeriodChanged(int from, int to);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout frame = new FrameLayout(getActivity());
        frame.setId(R.id.period_range_frame);
        frame.setVisibility(View.GONE);
        layout.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 lets the content take all the space left below the frame.
        layout.addView(inflater.inflate(getContentLayoutId(), layout, false), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        rootView = layout;
        rangeFrame = frame;
        // After recreation, the child manager may already hold the picker, so a new one is added
        // only when none is found.
        rangeFragment = (CustomRangeFragment) getChildFragmentManager().findFragmentById(R.id.period_range_frame);
        if (rangeFragment == null) {
            rangeFragment = new CustomRangeFragment();
            // commit runs later, so the picker is not yet attached when onCreateView returns.
            getChildFragmentManager().beginTransaction().add(R.id.period_range_frame, rangeFragment).commit();
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so onPeriodChanged always gets a range before
        // the page is shown.
        reload();
    }

    public void reload() {
        setDateRange(getRangeStart(), getRangeEnd());
    }

    public void setDateRange(int fromDate, int toDate) {
        rangeStart = fromDate;
        rangeEnd = toDate;
        // The range is stored before the subclass is told, so the getters return the new values
        // during onPeriodChanged.
        onPeriodChanged(fromDate, toDate);
    }

    public int getRangeStart() {
        // For example, before any set, an argument rangeFrom of 5 gives 5 and a missing one gives
        // -1; after setDateRange(7, 9), this returns 7.
        return rangeStart != -2 ? rangeStart : getArguments().getInt("rangeFrom", -1);
    }

    public int getRangeEnd() {
        return rangeEnd != -2 ? rangeEnd : getArguments().getInt("rangeTo", -1);
    }

    public FilterDrawerFragment.FilterHost getFilterHost() {
        return (FilterDrawerFragment.FilterHost) getActivity();
    }

    public void showFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction().show(fragment).commit();
    }

    public void hideFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction().hide(fragment).commit();
    }

    /**
     * Only the frame's visibility changes; the picker fragment stays added the whole time.
     */
    public void showRangePicker(Fragment picker) {
        rangeFrame.setVisibility(View.VISIBLE);
    }

    public void hideRangePicker(Fragment picker) {
        rangeFrame.setVisibility(View.GONE);
    }
}
