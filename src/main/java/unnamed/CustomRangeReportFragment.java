package unnamed;

import com.vj.bills.ui.reports.custom.CustomRangeFragment;
import com.vj.cats.common.CustomRange;

public class CustomRangeReportFragment extends ReportFragment implements CustomRangeFragment.RangeListener {

    @Override
    public void onCustomRangeSet(int fromDate, int toDate) {
        applyDateRange(fromDate, toDate);
    }
    
    @Override
    public void applyDateRange(int fromDate, int toDate) {
        // check if a preset was set by the custom range fragment
        CustomRange preset = rangeFragment.getRange();
        if (preset == null) {
            // and if not, set the passed range as custom range
            rangeFragment.setCustomRange(fromDate, toDate);
            super.applyDateRange(fromDate, toDate);
        } else {
            // apply preset dates to ensure the selected CustomRange is used in the report
            rangeFragment.updateLabel();
            super.applyDateRange(preset.fromDate(), preset.toDate());
        }
    }

    @Override
    public int getStartDate() {
        CustomRange range = rangeFragment.getRange();
        if (range == null) {
            return super.getStartDate();
        } else {
            return range.fromDate();
        }
    }

    @Override
    public int getEndDate() {
        CustomRange range = rangeFragment.getRange();
        if (range == null) {
            return super.getEndDate();
        } else {
            return range.toDate();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        bindRangeFragment(rangeFragment);
    }
}
