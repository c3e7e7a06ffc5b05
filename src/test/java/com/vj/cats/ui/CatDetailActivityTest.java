/*
 * Robolectric tests for the category detail screen. They open CatDetailActivity by the "item_id"
 * extra, where -1 means a new category, and work its editor fields, dialogs, tabs and options
 * menu. Results are read back through the category repository. Setup takes the app component and
 * its repository before each test. settle() gives posted and background work time to finish before
 * checks. add() and bill() insert data directly, so the screen only has to display it.
 */
package com.vj.cats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.Bill;
import unnamed.BillRecord;
import unnamed.BillRepository;
import unnamed.Category;
import unnamed.CategoryEditFragment;
import unnamed.DateUtils;
import unnamed.R;
import unnamed.ReportRangeFragment;

@RunWith(RobolectricTestRunner.class)
public class CatDetailActivityTest {

    private AppComponent2 app;
    private BillRepository repo;

    @Before
    public void setUp() {
        app = AppApplication.component();
        repo = app.getCategoryRepository();
    }

    /**
     * Runs the main looper 30 times with a 20 ms sleep after each, about 0.6 s in all.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The id goes in the "item_id" extra; -1 opens an empty editor for a new category, while a
     * stored id loads that category.
     */
    private CatDetailActivity open(long id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatDetailActivity.class).putExtra("item_id", id);
        CatDetailActivity activity = Robolectric.buildActivity(CatDetailActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Inserts straight through the repository and returns the new id, which add("Rent", home) then
     * uses as the parent.
     */
    private long add(String name, long parentId) throws Exception {
        Category category = new Category(name, 0);
        category.parentId = parentId;
        return repo.insertCategory(category, app.getInstanceId());
    }

    @Test
    public void addAndEditCategoryWithIconAndParent() throws Exception {
        CatDetailActivity activity = open(-1);
        CategoryEditFragment editor = activity.editor;
        editor.nameField.setText("Water");
        // The icon click opens iconDialog, which holds a grid. Position 3 is picked, and the
        // matching string from callbacks.icons must become the icon view's text and later the
        // saved icon.
        editor.iconView.performClick();
        GridView grid = (GridView) shadowOf(editor.iconDialog).getView();
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        String icon = editor.callbacks.icons[3];
        assertEquals(icon, editor.iconView.getText().toString());
        // The parent picker stays hidden while the parent switch is on, and turning the switch off
        // shows it.
        assertEquals(View.GONE, editor.parentLayout.getVisibility());
        editor.parentSwitch.setChecked(false);
        assertEquals(View.VISIBLE, editor.parentLayout.getVisibility());
        editor.parentIconView.performClick();
        ListView parents = dialog().getListView();
        // Picks the row named "General" in the parent list; the saved parentId must then equal the
        // default category id.
        for (int i = 0; i < parents.getCount(); i++) {
            if ("General".equals(parents.getItemAtPosition(i).toString())) {
                parents.performItemClick(null, i, i);
            }
        }
        // Saving from the menu must finish the screen when the input is accepted.
        shadowOf(activity).clickMenuItem(R.id.menuCatSave);
        assertTrue(activity.isFinishing());

        Category saved = repo.getCategory(editor.category.id);
        assertEquals("Water", saved.name);
        assertEquals(icon, saved.icon);
        assertEquals(app.getDefaultCategoryId(), saved.parentId);
        assertEquals(editor.codeField.getText().toString(), saved.code);

        // Reopening with the saved id must fill the name field and the toolbar title; a rename is
        // then saved under the same id.
        CatDetailActivity edit = open(saved.id);
        assertEquals("Water", edit.editor.nameField.getText().toString());
        assertEquals("Water", edit.toolbar.getTitle().toString());
        edit.editor.nameField.setText("Water bill");
        shadowOf(edit).clickMenuItem(R.id.menuCatSave);
        assertEquals("Water bill", repo.getCategory(saved.id).name);
    }

    @Test
    public void deleteTakesChildrenAndRefusesSystemCategories() throws Exception {
        // Rent is a child of Home, so deleting Home must remove Rent as well.
        long home = add("Home", 0);
        long rent = add("Rent", home);
        CatDetailActivity activity = open(home);
        shadowOf(activity).clickMenuItem(R.id.menuCatDelete);
        // The delete is confirmed, and the looper runs before the repository is checked.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(repo.getCategory(home));
        assertNull(repo.getCategory(rent));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The default category cannot be deleted: an error dialog is shown instead, the category
        // is kept and the screen stays open.
        CatDetailActivity system = open(app.getDefaultCategoryId());
        shadowOf(system).clickMenuItem(R.id.menuCatDelete);
        assertEquals(system.getString(R.string.cat_system_delete_err),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertNotNull(repo.getCategory(app.getDefaultCategoryId()));
        assertFalse(system.isFinishing());
    }

    @Test
    public void billsTabListsTheCategorysBills() throws Exception {
        // Two bills, each with its own payee, one under Water and one under the default category;
        // only the Water Co bill may appear on Water's bills tab.
        long water = add("Water", 0);
        bill("Water Co", water);
        bill("Shop", app.getDefaultCategoryId());
        CatDetailActivity activity = open(water);
        activity.getTabLayout().getTabAt(1).select();
        settle();
        // Tab 1 holds a ReportRangeFragment, and the bill rows are in its bill list fragment; the
        // payee text is read from a real row view.
        ListView list = activity.getPagerFragment(ReportRangeFragment.class, 1).billListFragment.getListView();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Water Co", ((TextView) row.findViewById(R.id.billListRowTextPayee)).getText().toString());
    }

    @Test
    public void deleteStaysHiddenAcrossTabsWhenTheCallerHidesIt() throws Exception {
        // With hideDelete set, the delete item must stay hidden after moving to tab 1 and back,
        // while save stays visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatDetailActivity.class)
                .putExtra("item_id", add("Water", 0)).putExtra("hideDelete", true);
        CatDetailActivity activity = Robolectric.buildActivity(CatDetailActivity.class, intent).setup().get();
        activity.getTabLayout().getTabAt(1).select();
        activity.getTabLayout().getTabAt(0).select();
        settle();
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menuCatSave).isVisible());
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menuCatDelete).isVisible());
    }

    /**
     * Each call inserts a new contact for the payee, then one bill of 10 under the given category,
     * with today's key for both dates.
     */
    private void bill(String payee, long categoryId) throws Exception {
        BillRecord contact = new BillRecord(-1, payee);
        app.getContactDao().insertContact(contact, app.getInstanceId());
        Bill bill = new Bill(10, contact, 1, categoryId);
        bill.billDate = bill.dueDate = DateUtils.currentDateKey();
        app.getBillDao().insertBill(bill, app.getInstanceId(), true);
    }

    @Test
    public void unpaidUserCannotAddBeyondTheCategoryLimit() throws Exception {
        // Seventy categories are inserted directly, and no PaidFlags.install is done. The test
        // expects this to pass the limit, so saving one more must show the error toast and leave
        // the screen open.
        for (int i = 0; i < 70; i++) {
            add("C" + i, 0);
        }
        CatDetailActivity activity = open(-1);
        activity.editor.nameField.setText("One too many");
        shadowOf(activity).clickMenuItem(R.id.menuCatSave);
        assertEquals(activity.getString(R.string.error_max_cats_exceeded), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
