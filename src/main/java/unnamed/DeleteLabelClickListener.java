/*
 * Dialog button handler that deletes the label shown by a LabelDetailFragment through the contact
 * repository. On success it shows a toast and then runs the callback; when the repository reports
 * failure it shows a warning message instead.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

public class DeleteLabelClickListener implements DialogInterface.OnClickListener {

    public final LabelDetailFragment fragment;
    public final Callback deleteCallback;

    public DeleteLabelClickListener(LabelDetailFragment fragment, Callback callback) {
        this.fragment = fragment;
        this.deleteCallback = callback;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        AppComponent2 appComponent = (AppComponent2) LabelDetailFragment.activityOf(fragment).getComponent();
        DebtorRepository db = appComponent.getContactRepository();
        // delete returns whether the label was removed, and deleteCallback runs only in that case.
        boolean delete = db.delete(fragment.item);
        if (delete) {
            AppUtils.showToast(fragment.getBaseActivity(), fragment.getBaseActivity()
                    .getString(StringRes.label_deleted), Toast.LENGTH_SHORT);
            deleteCallback.onComplete();
        } else {
            AppUtils.showMessage(fragment.getBaseActivity(), fragment.getString(StringRes.delete_unsaved_warn), null);
        }
    }
}
