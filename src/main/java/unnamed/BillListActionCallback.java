/*
 * Drives the contextual action mode over a bill list: each of the four menu actions works on the
 * list positions in selectedPositions, turns each position into a row id through the list view,
 * and then acts through the bill DAO taken from the activity's component. Delete and duplicate
 * first ask for confirmation and run only inside the dialog's click listener. Change-category
 * hands the collected ids to the fragment. Change-notification opens a list dialog with this
 * callback as its listener, and onItemSelected applies the picked entry. Each action that
 * completes calls finish() to close the action mode.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.vj.app.contract.Analytics;
import com.vj.app.exception.MaxBillsException;
import com.vj.bills.common.checks.InvalidCurrencyException;
import com.vj.bills.ui.frag.BillListFragment;
import com.vj.bills.ui.helper.SmartNotifyDays;

import java.util.ArrayList;

import javax.inject.Inject;

public class BillListActionCallback extends FragmentActionModeCallback<BillListFragment> implements FilterListener {

    @Inject public Analytics analytics;
    @Inject public AppComponent settings;

    /**
     * Creates the action mode callback for the given bill list.
     *
     * @param listFragment The list fragment that delegated the action.
     */
    public BillListActionCallback(BillListFragment listFragment) {
        // Registers the bill-list action menu with the base callback, which supplies the fragment
        // and selectedPositions fields used throughout.
        super(listFragment, MenuIds.bill_list_action);
    }

    // Change notify days for selected bills.
    @Override
    public void onItemSelected(int position) {
        // If applyNotifyDays throws, the user sees a generic error toast, and the action mode
        // stays open because finish() is only reached at the end of applyNotifyDays.
        try {
            applyNotifyDays(position);
        } catch (InvalidCurrencyException e) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(Strings.error_unknown), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Sets the notifyDays of every selected bill to the chosen notify days, one row at a time. If an
     * update throws partway through, the bills handled before it keep their new value.
     */
    public final void applyNotifyDays(int pos) throws InvalidCurrencyException {
        ListView listView = fragment.getListView();
        // The DAO is fetched from the activity's component on each call rather than held in a
        // field.
        BillDao billDao = ((AppComponent2) getActivity().getComponent()).getBillDao();

        // Get number of days from the string position selected by the user.
        SmartNotifyDays notifyDays = SmartNotifyDays.byPosition(pos);

        // Each selected position is resolved to a row id, and that bill is loaded, given the new
        // notifyDays and written back before the next one is handled.
        for (int currPos : selectedPositions) {
            long id = listView.getItemIdAtPosition(currPos);
            RecurringItem item = billDao.getBill(id);
            item.notifyDays = notifyDays.notifyDays;
            billDao.updateBillRow(item, true);
        }

        // Show toast, Selected bills are updated.
        String message = getActivity().getString(Strings.bill_multi_update_count, selectedPositions.size());
        // The count shown is the size of the selection, and this line is reached only if no update
        // threw.
        AppUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * Returns true for the four known menu ids and false for any other, so that item is left to
     * other handlers.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int menuItem = item.getItemId();
        if (menuItem == Ids.menuBillListDelete) {
            // Deletion runs only after the user confirms, and the analytics event is sent after
            // deleteBills returns.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteBills(BillListActionCallback.this);
                    ((AnalyticsTracker) analytics).trackEvent(Analytics.Category.ActionBar, Analytics.Action.Delete, Analytics.Label.Bills);
                }
            };
            String message = getActivity().getString(Strings.bill_delete_multi_warn);
            AppUtils.showConfirmDialog(getActivity(), listener, message);

        } else if (menuItem == Ids.menuBillListDuplicate) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BillListActionCallback.duplicateBills(BillListActionCallback.this);
                    ((AnalyticsTracker) analytics).trackEvent(Analytics.Category.ActionBar, Analytics.Action.Copy, Analytics.Label.Bills);
                }
            };
            // The warning is formatted with the number of selected rows, so the user sees how many
            // copies will be made.
            String message = getActivity().getString(Strings.bill_duplicate_warn, selectedPositions.size());
            AppUtils.showConfirmDialog(getActivity(), listener, message);

        } else if (menuItem == Ids.menuBillListChangeCategory) {
            // Collects the row ids of all selected positions, passes them to the fragment's
            // category picker, and then closes the action mode at once.
            ListView listView = fragment.getListView();
            ArrayList<Long> list = new ArrayList<>();
            for (int pos : selectedPositions) {
                long id = listView.getItemIdAtPosition(pos);
                list.add(id);
            }
            fragment.pickCategory(list);
            finish();

        } else if (menuItem == Ids.menuBillListChangeNotification) {
            // onItemSelected passes the chosen position to SmartNotifyDays.byPosition, so the
            // entries of this array are matched to notify days by index.
            String[] items = fragment.getResources().getStringArray(ArrayIds.notify_days);
            AppUtils.showListDialog(getActivity(), items, BillListActionCallback.this);

        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The base menu setup runs first, and then the two change items are hidden when the
        // feature flag is on.
        super.onCreateActionMode(mode, menu);

        // Any failure while reading the flag, including a failed cast, is logged to Crashlytics
        // and leaves every item visible. The inner catch stops a logging failure from breaking
        // creation of the action mode.
        try {
            FlagsProvider provider = ((AppComponent2) getActivity().getComponent()).flagsProvider;
            if (((FlagsProviderImpl) provider).isFeatureEnabled()) {
                menu.findItem(Ids.menuBillListChangeCategory).setVisible(false);
                menu.findItem(Ids.menuBillListChangeNotification).setVisible(false);
            }
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable th) {
            }
        }
        return true;
    }

    /**
     * Counts only the rows that deleteBill reports as removed, so the toast can show fewer than
     * were selected.
     */
    public static void deleteBills(BillListActionCallback action) {
        ListView listView = action.fragment.getListView();
        BillDao billDao = ((AppComponent2) action.getActivity().getComponent()).getBillDao();
        int counter = 0;
        for (int pos : action.selectedPositions) {
            long id = listView.getItemIdAtPosition(pos);
            if (billDao.deleteBill(id)) {
                counter++;
            }
        }
        // Show toast, Selected bills are deleted.
        String message = action.getActivity().getString(Strings.bill_deleted_multi, counter);
        AppUtils.showToast(action.getActivity(), message, Toast.LENGTH_SHORT);
        action.finish();
    }

    /**
     * Loads each selected bill and inserts a copy under the current instance id. The last argument
     * is true when counter, the number of copies made so far, equals the selection size minus one.
     * For example, with 3 rows selected and every insert succeeding, it is true only on the third
     * insert, when counter is 2.
     */
    public static void duplicateBills(BillListActionCallback action) {
        ListView listView = action.fragment.getListView();
        BillDao billDao = ((AppComponent2) action.getActivity().getComponent()).getBillDao();
        int counter = 0;

        for (int pos : action.selectedPositions) {
            long id = listView.getItemIdAtPosition(pos);
            try {
                RecurringItem item = billDao.loadBill(id, true);
                if (billDao.insertBill(item,
                        ((AppComponent2) action.getActivity().getComponent()).getInstanceId(),
                        counter == action.selectedPositions.size() - 1)
                        > 0) {
                    // Successfully duplicated.
                    counter++;
                }
            } catch (MaxBillsException e) {
                // Hitting the bill limit shows an error toast for that bill, and the loop moves on
                // to the next position.
                ErrorToaster.show(action.getActivity(), Strings.error_max_bills_exceeded);
            } catch (InvalidCurrencyException e) {
                // An invalid currency stops the whole run. The error is shown, tracked and
                // reported in a dialog, and the method returns without the summary toast or
                // finish(), so the action mode stays open and any copies already inserted remain.
                String message = ((AppSettings) action.settings).getSelectedInstanceId() +
                        ", BillListAction.duplicateBills() Report to user, Error: " + e.getMessage();
                AppUtils.showError(action.getActivity(), message, true);
                ((AnalyticsTracker) action.analytics).trackError(message, e);

                message = action.getActivity().getString(Strings.bill_duplicate_multi_error, e.getMessage());
                AppUtils.showErrorDialog(action.getActivity(), message, null);
                return;
            }
        }
        // Show toast, Selected bills are duplicated.
        String message = action.getActivity().getString(Strings.bill_duplicate_multi, counter);
        // The toast reports only successful inserts, which can be fewer than the number selected.
        AppUtils.showToast(action.getActivity(), message, Toast.LENGTH_SHORT);
        action.finish();
    }
}
