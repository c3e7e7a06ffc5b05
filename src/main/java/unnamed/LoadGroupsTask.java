package unnamed;

import android.widget.Toast;

/**
 * Loads the colour palette for the contact form, then fills the form.
 */
public class LoadGroupsTask extends ColorLoaderTask {
    public final ContactDetailFragment fragment;

    public LoadGroupsTask(ContactDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFailed() {
        AppUtils.showToast(fragment.getActivity(), "Error while loading Colors..!", Toast.LENGTH_SHORT);
    }

    @Override
    public void onLoaded() {
        fragment.populateViews();
    }
}
