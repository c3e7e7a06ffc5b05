package unnamed;

/**
 * A bill report page whose range the caller applies: the dates go straight to the page.
 */
public class ReportFragment extends BillListLoaderFragment {

    @Override
    public void reload() {
        applyDateRange(getStartDate(), getEndDate());
    }

    public void applyDateRange(int fromDate, int toDate) {
        setDateRange(fromDate, toDate);
    }

    public int getStartDate() {
        return getRangeStart();
    }

    public int getEndDate() {
        return getRangeEnd();
    }

    public void bindRangeFragment(androidx.fragment.app.Fragment picker) {
        showRangePicker(picker);
    }
}
