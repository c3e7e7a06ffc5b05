/*
 * Runs the contextual action mode for the recurring bill list, inflating the bill_list_action menu
 * through the base class. Every action item click is reported as handled, and no action is taken.
 */
package unnamed;

import android.view.ActionMode;
import android.view.MenuItem;

import com.vj.bills.ui.frag.RecurBillConfListFragment;

public class RecurBillActionCallback extends SelectionHolder<RecurBillConfListFragment> {

    public RecurBillActionCallback(RecurBillConfListFragment context) {
        super(context, MenuIds.bill_list_action);
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        // Returning true marks the click as handled.
        return true;
    }

}
