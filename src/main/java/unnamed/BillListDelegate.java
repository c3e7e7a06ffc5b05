package unnamed;

import android.widget.Spinner;

/**
 * Puts the screen's drop-down (its DrawerHelper) into the toolbar in place of the title: the
 * entries with their counts, the current one chosen, and a pick switching the screen.
 */
public class BillListDelegate {

    public final BaseActivity activity;

    public BillListDelegate(BaseActivity activity) {
        this.activity = activity;
    }

    public void attach() {
        DrawerHelper helper = activity.getNavDrawer();
        Spinner spinner = new Spinner(activity.toolbar.getContext());
        spinner.setAdapter(helper.adapter);
        helper.spinner = spinner;
        activity.syncDrawerSelection();
        spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(helper, spinner));
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.toolbar.addView(spinner);
    }
}
