package unnamed;

import android.view.View;

/**
 * A tap on the drawer's profile picture opens the selected instance for editing.
 */
public class ProfileImageClickListener implements View.OnClickListener {

    public final MainDrawerController controller;

    public ProfileImageClickListener(MainDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.editInstance(((ActivityComponentImpl) controller.getComponent()).getSelectedId());
    }
}
