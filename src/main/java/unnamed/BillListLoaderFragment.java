/*
 * Shows the bills for one period and reloads them when the period changes: onPeriodChanged starts
 * or restarts a loader with a Bundle holding type, range, filter and instance id, and one shared
 * callbacks object feeds the child list fragment's adapter. The loader id is computed on first use
 * from the period type and the page position, kept across recreation through saved state, and
 * reused with restartLoader after that. A totals child fragment is shown only when the DAO counts
 * at least one bill for the same filter and range.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.ui.frag.BillListFragment;
import com.vj.bills.ui.frag.BillListTotalFrag;
import com.vj.bills.ui.frag.FilterDrawerFragment;

public class BillListLoaderFragment extends BasePeriodFragment {

    public BillListFragment billListFragment = null;
    /**
     * A value of -1 means no loader has been started yet by this fragment.
     */
    public int loaderId = -1;

    @Override
    public int getContentLayoutId() {
        return LayoutIds.bill_report_list;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        billListFragment = findChildFragment(Ids.frag_bill_list_2, BillListFragment.class);

        // A fresh creation starts with no loader. A restored one takes back its id, so the next
        // period change restarts that loader instead of starting a new one.
        if (savedInstanceState == null) {
            loaderId = -1;
        } else {
            loaderId = savedInstanceState.getInt("Loader_ID", -1);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateView, or the id is lost on recreation.
        outState.putInt("Loader_ID", loaderId);
    }

    @Override
    public void onPeriodChanged(int from, int to) {

        try {
            // The first call uses initLoader. Later calls use restartLoader, so the new arguments
            // replace the old query instead of the previous result being reused.
            if (loaderId < 0) {
                // Create a new Loader.
                loaderId = computeLoaderId();
                getActivity().getSupportLoaderManager().initLoader(
                        loaderId, buildArgs(from, to), getLoaderCallbacks());

            } else {
                // Reuse the existing loader id.
                getActivity().getSupportLoaderManager().restartLoader(
                        loaderId, buildArgs(from, to), getLoaderCallbacks());
            }
        } catch (Exception e) {
            // A failure is logged and swallowed, so the totals section below is still updated.
            try {
                Crashlytics.logException(e);
            } catch (Throwable th) {
            }
        }

        BillListTotalFrag details = findChildFragment(Ids.fragment_bill_list_total,
                BillListTotalFrag.class);

        FilterDrawerFragment.FilterHost filterHost = (FilterDrawerFragment.FilterHost) getActivity();
        ItemFilter filter = getFilter();
        AbstractItem.Type type = filterHost.getItemType();
        // Counts with the same filter, type and range that refreshByDate receives, so the totals
        // panel appears only when the query has rows.
        long countBills = ((AppComponent2) component).getBillDao().
                countBills(filter, type, null,
                        from, to);

        if (countBills > 0) {
            showFragment(details);
            details.refreshByDate(
                    filter,
                    type, null,
                    from, to);
        } else {
            hideFragment(details);
        }
    }

    public final Bundle buildArgs(int from, int to) {
        AbstractItem.Type type = getFilterHost().getItemType();
        Bundle args = new Bundle();
        // When the type is null, the "type" key is left out of the Bundle instead of being stored
        // as null.
        if (type != null) {
            args.putSerializable("type", type);
        }
        args.putInt("from", from);
        args.putInt("to", to);
        args.putSerializable("filter", ((FilterDrawerFragment.FilterHost) getActivity()).getFilter());
        // The instance id comes from the "inst2Query" intent extra. It is -1 when the extra is
        // missing or when reading the intent throws.
        try {
            Intent intent = getHostActivity().getIntent();
            args.putLong("instId", intent.getLongExtra("inst2Query", -1));
        } catch (Exception e) {
            args.putLong("instId", -1);
        }
        return args;
    }

    public final ItemFilter getFilter() {
        return ((FilterDrawerFragment.FilterHost) getActivity()).getFilter();
    }

    public BillLoaderCallbacks loaderCallbacks;

    /**
     * Created once and reused for every initLoader and restartLoader call. billListFragment must
     * already be set by onCreateView before the first call.
     */
    public final BillLoaderCallbacks getLoaderCallbacks() {
        if (loaderCallbacks == null) {
            loaderCallbacks = new BillLoaderCallbacks((BaseActivity) getActivity(), billListFragment.adapter);
        }
        return loaderCallbacks;
    }

    /**
     * Adds the page position to a prefix chosen by the period type's ordinal. For example, ordinal
     * 1 with position 5 gives 1100 + 5 = 1105. Other ordinals keep BillCursorLoader.loaderId as
     * the prefix. This requires the fragment arguments to be set.
     */
    public int computeLoaderId() {
        // Create a unique Loader that depends on Position.
        Bundle args = getArguments();
        int position = args.getInt("position", 0);
        int ID_PREFIX = BillCursorLoader.loaderId;
        switch (((BaseActivity) getActivity()).getPeriodType().ordinal()) {
            case 0:
                // 46 00 XX
                ID_PREFIX = 4600;
                break;
            case 1:
                // 11 00 XX
                ID_PREFIX = 1100;
                break;
            case 2:
                // 03 70 XX
                ID_PREFIX = 370;
                break;
            case 3:
                // 03 00 XX
                ID_PREFIX = 300;
                break;
        }
        return ID_PREFIX + position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 41 is passed on to the inner bill list fragment.
        if (requestCode == 41) {
            // Forward the result to the inner bill list fragment.
            billListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
