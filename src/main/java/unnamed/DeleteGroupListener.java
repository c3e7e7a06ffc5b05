/*
 * Handles a dialog click by deleting the fragment's group through the main DAO, whichever button
 * was pressed. On success it shows a toast and notifies the callback. On failure it shows a
 * warning message with no action.
 */
package unnamed;

import android.content.DialogInterface;

public class DeleteGroupListener implements DialogInterface.OnClickListener {

    public final ContactGroupDetailFragment fragment;
    public final Callback callback;

    public DeleteGroupListener(ContactGroupDetailFragment fragment, Callback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContactGroupDetailFragment frag = this.fragment;
        AppComponent2 appComponent = (AppComponent2) frag.getBaseActivity().getActivityComponent();
        // The callback runs only when the DAO reports success.
        boolean success = appComponent.getMainDao().deleteGroup(frag.group);
        if (success) {
            AppUtils.showToast(frag.getHostActivity(), frag.getHostActivity().getString(StringRes.group_deleted), 0);
            callback.onComplete();
        } else {
            AppUtils.showMessageWithAction(frag.getHostActivity(), frag.getString(StringRes.delete_unsaved_warn), null);
        }
    }
}
