package unnamed;

import android.content.DialogInterface;

/**
 * Hands the category chosen in a single-choice dialog (by position in ids) to the listener.
 */
public class CategoryChoiceListener implements DialogInterface.OnClickListener {
    public final long[] ids;
    public final BillListener listener;

    public CategoryChoiceListener(long[] ids, BillListener listener) {
        this.ids = ids;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onParentSelected(which, ids[which]);
        dialog.dismiss();
    }
}
