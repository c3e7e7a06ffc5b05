/*
 * Handles a pick in the sort order dialog: the picked position selects a ListSortOrder, which is
 * saved in settings and then shown in the filter drawer.
 */
package unnamed;

import android.content.DialogInterface;

import com.vj.app.common.ListSortOrder;
import com.vj.bills.ui.frag.FilterDrawerFragment;

public class SortOrderListener implements DialogInterface.OnClickListener {

    public final FilterDrawerFragment fragment;

    public SortOrderListener(FilterDrawerFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position indexes ListSortOrder.values(), so the dialog items must be listed in enum
        // order; a position outside that range throws.
        ListSortOrder order = ListSortOrder.values()[which];
        dialog.dismiss();
        ((AppSettings) fragment.sortOrderProvider).setListSortOrder(order);
        fragment.showSortOrder(order);
    }

}
