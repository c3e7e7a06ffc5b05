/*
 * Forwards each click to handleClick() on the presenter's view, which must be a PresenterView when
 * the click arrives.
 */
package unnamed;

import android.view.View;

public class PresenterClickListener implements View.OnClickListener {

    public final Presenter presenter;

    public PresenterClickListener(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        PresenterView view = (PresenterView) presenter.view;
        view.handleClick();
    }

}
