/*
 * Robolectric tests for the category list: expanding parent rows, search filtering, opening the
 * editor as a separate activity or beside the list on a wide screen, picker mode, and how
 * background rebuilds of the rows reach the list. Categories are inserted straight into the
 * repository before the screen starts; settle advances the main looper clock and sleeps so
 * background builds can post back; tap clicks a row with its real view and then settles; rows
 * lists the Category names the adapter shows.
 */
package com.vj.bills.ui.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vj.cats.ui.CatDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.Category;
import unnamed.CategoryEditFragment;
import unnamed.DataChangeNotifier;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class CatListActivityTest {

    private AppComponent2 app;

    @Before
    public void setUp() {
        app = AppApplication.component();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of moving the main looper clock 20 ms and sleeping 20 ms, so both
            // delayed posts and background threads get to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Category) adapter.getItem(i)).name);
        }
        return names;
    }

    private static void tap(ListView list, int position) throws InterruptedException {
        // Passes a real row view built by the adapter, not null, so the click handling gets a row
        // it can work with.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        settle();
    }

    /**
     * parentId 0 makes a top-level category.
     */
    private long addCategory(String name, long parentId) throws Exception {
        Category category = new Category(name, 0);
        category.parentId = parentId;
        return app.getCategoryRepository().insertCategory(category, app.getInstanceId());
    }

    private CatListActivity start(Intent intent) throws InterruptedException {
        CatListActivity activity = Robolectric.buildActivity(CatListActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void listExpandsSearchesAndOpensTheEditor() throws Exception {
        long home = addCategory("Home", 0);
        long rent = addCategory("Rent", home);
        CatListActivity activity = start(null);
        ListView list = activity.listFragment.getListView();
        // Only top-level rows show at first: "General" and "Home", with "Rent" hidden under the
        // collapsed "Home".
        assertEquals(Arrays.asList("General", "Home"), rows(list));

        // Tapping a parent row expands it; tapping a leaf (row 2) opens the editor for result with
        // its id under item_id; tapping the parent again collapses it.
        tap(list, 1);
        assertEquals(Arrays.asList("General", "Home", "Rent"), rows(list));
        tap(list, 2);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CatDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(rent, opened.intent.getLongExtra("item_id", 0));
        tap(list, 1);
        assertEquals(Arrays.asList("General", "Home"), rows(list));

        activity.findViewById(R.id.cat_list_fab_add).performClick();
        // The add button opens the editor with id -1 for a new category.
        assertEquals(-1L, shadowOf(activity).getNextStartedActivityForResult().intent.getLongExtra("item_id", 0));

        // The search menu runs the licence check, which closes the screen for an unlicensed user;
        // the panel it opens is shown here directly.
        activity.searchLayout.setVisibility(View.VISIBLE);
        activity.searchText.setText("ren");
        settle();
        // Searching "ren" keeps the matching category and also its parent row.
        assertEquals(Arrays.asList("Home", "Rent"), rows(list));
        shadowOf(activity).clickMenuItem(R.id.menuCatSearch);
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editsInTheDetailScreenReachCollapsedRows() throws Exception {
        long home = addCategory("Home", 0);
        long rent = addCategory("Rent", home);
        CatListActivity activity = start(null);
        ListView list = activity.listFragment.getListView();
        // Renames the hidden child through the detail screen while "Home" is collapsed; expanding
        // it afterwards must show the new name.
        CatDetailActivity detail = Robolectric.buildActivity(CatDetailActivity.class,
                new Intent(activity, CatDetailActivity.class).putExtra("item_id", rent)).setup().get();
        settle();
        detail.editor.nameField.setText("Flat rent");
        shadowOf(detail).clickMenuItem(R.id.menuCatSave);
        settle();
        tap(list, 1);
        assertEquals(Arrays.asList("General", "Home", "Flat rent"), rows(list));
    }

    @Test
    public void rowsChangeOnTheMainThreadAndStopWithTheScreen() throws Exception {
        ActivityController<CatListActivity> controller = Robolectric.buildActivity(CatListActivity.class).setup();
        settle();
        CatListFragment fragment = controller.get().listFragment;
        ListView list = fragment.getListView();
        addCategory("Water", 0);
        // The build runs in the background; until the list is told, its rows must not change.
        for (int i = 0; i < 50 && list.getCount() == list.getAdapter().getCount(); i++) {
            // Runs one main-thread task at a time so the check can catch the moment the adapter
            // changes but the list has not been told.
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(10);
        }
        // After the loop the ListView's count must match the adapter's, so the adapter did not
        // change behind the list's back.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        settle();
        assertEquals(Arrays.asList("General", "Water"), rows(list));

        controller.pause().stop().destroy();
        // After destroy the fragment must no longer be registered as a listener on the shared
        // notifier.
        assertFalse(((DataChangeNotifier) fragment.dataObserver).listeners.contains(fragment));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void twoPaneOpensTheEditorBesideTheList() throws Exception {
        addCategory("Water", 0);
        CatListActivity activity = start(null);
        tap(activity.listFragment.getListView(), 1);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        CategoryEditFragment editor = (CategoryEditFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.cat_detail_container);
        assertEquals("Water", editor.nameField.getText().toString());
    }

    @Test
    public void pickerReturnsTheTappedCategory() throws Exception {
        long water = addCategory("Water", 0);
        CatListActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), CatListActivity.class)
                .putExtra("lsdjlksflwejflkdsm12", true));
        assertEquals(activity.getString(R.string.cat_select_a_cat), activity.toolbar.getTitle().toString());
        tap(activity.listFragment.getListView(), 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(water, shadowOf(activity).getResultIntent().getLongExtra("selectedCatId", 0));
        assertTrue(activity.isFinishing());
    }
}
