/*
 * Robolectric tests of the label list. Labels are inserted through the contact DAO, the activity
 * is started and the main looper drained. The list is then driven by taps, direct long-click calls
 * and action-mode menu items. Results are checked through started intents, the activity result and
 * the labels the DAO returns, in order.
 */
package com.vj.bills.ui.labels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.Label;
import unnamed.R;
import unnamed.SelectionHolder;

@RunWith(RobolectricTestRunner.class)
public class LabelListActivityTest {

    private AppComponent2 app;

    @Before
    public void setUp() {
        app = AppApplication.component();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Returns the id that insertLabel gives the new label, used to check the opened screen's
     * extra.
     */
    private long add(String name) {
        return app.getContactDao().insertLabel(new Label(0, name), app.getInstanceId());
    }

    /**
     * Names come in the order getLabels returns them, which the list assertions compare against.
     */
    private List<String> stored() {
        List<String> names = new ArrayList<>();
        for (Label label : app.getContactDao().getLabels(app.getInstanceId())) {
            names.add(label.name);
        }
        return names;
    }

    private LabelListActivity start(Intent intent) throws InterruptedException {
        LabelListActivity activity = Robolectric.buildActivity(LabelListActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Calls the list's long-click listener directly with a null view for each position; the test
     * relies on each call adding that row to the selection.
     */
    private static void select(ListView list, int... positions) {
        for (int position : positions) {
            list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getItemIdAtPosition(position));
        }
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void listOpensLabelsAndDuplicatesAndDeletesTheSelected() throws Exception {
        long car = add("Car");
        add("Water");
        LabelListActivity activity = start(null);
        ListView list = activity.listFragment.getListView();
        assertEquals(2, list.getCount());
        // Car is listed first, so tapping row 0 must open its editor with its id.
        tap(list, 0);
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LabelDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(car, opened.getLongExtra("item_id", 0));
        // The add button opens the editor with item_id -1 for a new label.
        activity.findViewById(R.id.label_list_fab_add).performClick();
        assertEquals(-1L, shadowOf(activity).getNextStartedActivityForResult().intent.getLongExtra("item_id", 0));

        SelectionHolder selection = activity.listFragment.selection;
        // Both labels are selected and duplicated, giving each a copy next to it: Car, Car, Water,
        // Water.
        select(list, 0, 1);
        selection.onActionItemClicked(selection.actionMode, new RoboMenuItem(R.id.menuListDuplicate));
        settle();
        assertEquals(Arrays.asList("Car", "Car", "Water", "Water"), stored());
        assertEquals(4, list.getCount());

        // Rows 0 and 1 are now the two Cars, so deleting them and confirming leaves the two
        // Waters.
        select(list, 0, 1);
        selection.onActionItemClicked(selection.actionMode, new RoboMenuItem(R.id.menuListDelete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        assertEquals(Arrays.asList("Water", "Water"), stored());
        assertEquals(2, list.getCount());
    }

    @Test
    public void pickModeReturnsTheTappedLabel() throws Exception {
        long water = add("Water");
        // The boolean extra lsdjlksflwejflkdsm12 makes a tap return the label's id as
        // selectedCatId with RESULT_OK and finish the screen.
        LabelListActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), LabelListActivity.class)
                .putExtra("lsdjlksflwejflkdsm12", true));
        tap(activity.listFragment.getListView(), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(water, shadowOf(activity).getResultIntent().getLongExtra("selectedCatId", 0));
        assertTrue(activity.isFinishing());
    }
}
