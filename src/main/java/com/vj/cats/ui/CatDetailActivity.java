/*
 * Edits a single category and, for a category that is already saved, adds a bills report on a
 * second tab. The category id comes from the "item_id" intent extra, and its absence (-1) means a
 * new category. The pager adapter creates the editor fragment and keeps it in the editor field,
 * which refresh, save and delete then use. Category, bill and transaction change events request a
 * refresh, and the options menu stored when it is created is updated as pages change.
 */
package com.vj.cats.ui;

import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.vj.app.contract.DataChangeObserver;
import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.ui.frag.FilterDrawerFragment;

import java.util.ArrayList;

import javax.inject.Inject;

import unnamed.ActivityProvider;
import unnamed.AppComponent2;
import unnamed.BaseActivity;
import unnamed.BasePagerAdapter;
import unnamed.Callback;
import unnamed.CategoryEditFragment;
import unnamed.IdRes;
import unnamed.IntentFactory;
import unnamed.ItemFilter;
import unnamed.LayoutRes;
import unnamed.MenuIds;
import unnamed.ReportRangeFragment;
import unnamed.SelectableListFragment;
import unnamed.SelectionCallbacks;
import unnamed.StringRes;
import unnamed.StringUtils;

public class CatDetailActivity extends BaseActivity implements
        SelectionCallbacks, DataChangeObserver.Listener, FilterDrawerFragment.FilterListener {
    /**
     * Set only when the pager creates page 0, so it stays null until that page exists.
     */
    public CategoryEditFragment editor;

    @Inject
    public ActivityProvider navigator;

    @Override
    public BasePagerAdapter createPagerAdapter() {
        return new BasePagerAdapter(this) {
            @Override
            public int getPageCount() {
                // The report tab only makes sense for a saved category: item id 5 gives two pages,
                // while -1 (new) gives only the editor page.
                return CatDetailActivity.this.getItemId() > 0 ? 2 : 1;
            }

            @Override
            public CharSequence getTabTitle(int position) {
                if (position == 1) {
                    return CatDetailActivity.this.getString(StringRes.bills);
                }
                return CatDetailActivity.this.getString(StringRes.cat_detail);
            }

            @Override
            public Fragment createPage(int position) {
                if (position == 1) {
                    return ReportRangeFragment.newInstance(true);
                }
                // Keeps a reference so that refreshContent and the menu actions can reach the
                // editor without looking it up through the adapter.
                editor = CategoryEditFragment.newInstance(CatDetailActivity.this.getItemId());
                return editor;
            }
        };
    }

    /**
     * Reloads both pages from the database after a data change.
     */
    @Override
    public void refreshContent() {
        try {
            BasePagerAdapter adapter = (BasePagerAdapter) getViewPager().getAdapter();
            // Clearing the cached category before loading keeps the editor from showing stale
            // data.
            editor.category = null;
            editor.loadCategory(getItemId(), true);
            // The report page exists only once the pager has created it, so a null result simply
            // skips the reload.
            Fragment report = adapter.findPage(1);
            if (report != null)
                ((ReportRangeFragment) report).reload();
        } catch (Exception e) {
            try{
                Crashlytics.logException(e);
            }catch (Throwable ignored){}
        }
    }

    @Override
    public int getLayoutRes() {
        return LayoutRes.bill_detail;
    }

    @Override
    public void updateTitle() {

        try {
            // New categories have no stored name, so they go straight to the default title.
            if (getItemId() > 0) {
                // try setting the category name as title, otherwise fall back to the default title
                Cursor cursor = ((AppComponent2) getAppComponent()).getCategoryDao()
                        .queryById(getItemId());
                String title;
                try {
                    // If the id matches no row, moveToFirst fails and reading the column throws;
                    // the outer catch then falls back to the default title.
                    cursor.moveToFirst();
                    title = cursor
                            .getString(cursor.getColumnIndexOrThrow("catName"));
                } finally {
                    cursor.close();
                }
                // A custom title or a blank name leaves the default title logic to
                // super.updateTitle.
                if (getCustomTitle() == null && toolbar != null
                        && StringUtils.hasText(title)) {
                    toolbar.setTitle(title);
                    return;
                }
            }
        } catch (Exception e) {
            // can't help it
        }
        super.updateTitle();
    }

    @Override
    public int getNewTitleRes() {
        return StringRes.cat_new_title;
    }

    /**
     * Returns -1 when the caller passed no "item_id", which every check here treats as a new
     * category.
     */
    public long getItemId() {
        return getIntent().getLongExtra("item_id", -1);
    }

    public ItemFilter createSelection() {
        return new ItemFilter();
    }

    /**
     * Forwards to onItemSaved, which is an empty hook in this class.
     */
    @Override
    public void onFragmentReady(Object object) {
        onItemSaved();
    }

    @Override
    public void onItemSelected(SelectableListFragment fragment, long id) {
        // Opens the bill detail screen for the bill picked in the report list, passing its id
        // under the same "item_id" key.
        Intent i = new Intent(this, ((IntentFactory) navigator)
                .getBillDetailActivity());
        i.putExtra("item_id", id);
        startActivity(i);
    }

    @Override
    public AbstractItem.Type getItemType() {
        return null;
    }

    @Override
    public boolean hasCurrencies() {
        return false;
    }

    /**
     * Any other event type is ignored, so unrelated changes do not reload the screen.
     */
    @Override
    public void onDataChanged(DataChangeObserver.EventType type, DataChangeObserver.Operation op, Object oldValue, Object newValue) {
        if (type == DataChangeObserver.EventType.CATEGORY || type == DataChangeObserver.EventType.BILL
                || type == DataChangeObserver.EventType.TRANSACTION) {
            this.requestRefresh();
        }
    }

    public ItemFilter selection;

    public void onItemSaved() {

    }

    /**
     * Builds the filter lazily on first call and caches it in selection, so every later call
     * returns the same instance restricted to this category's id.
     */
    @Override
    public final ItemFilter getFilter() {
        if (selection == null) {
            selection = createSelection();
            selection.categoryIds = new ArrayList<>();
            selection.categoryIds.add(getItemId());
        }
        return selection;
    }

    @Override
    public void onFilterChanged(ItemFilter filter, AbstractItem.Type type) {

    }


    /**
     * Kept so that onPageSelected can toggle the save and delete items later.
     */
    public Menu optionsMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.cat_detail, menu);
        // Callers can pass "hideDelete" to prevent deletion from this screen.
        if (getIntent().getBooleanExtra("hideDelete", false)) {
            menu.findItem(IdRes.menuCatDelete).setVisible(false);
        }
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * perform operation on the action bar item selection
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        try {
            if (id == IdRes.menuCatSave) {
                // The activity finishes only when the editor reports a successful save; otherwise
                // it stays open so the user can correct the input.
                if (editor.saveCategory())
                    finishWithResult(RESULT_OK);
                return true;
            } else if (id == IdRes.menuCatDelete) {
                // Finishing is left to afterDelete, so the activity closes only once the delete
                // completes.
                editor.deleteCategory(afterDelete);
                return true;
            }

        } catch (Exception e) {
            try{
                Crashlytics.logException(e);
            }catch (Throwable ignored){}
           finishWithResult(RESULT_CANCELED);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageSelected(int position) {
        MenuItem save = optionsMenu.findItem(IdRes.menuCatSave);
        MenuItem delete = optionsMenu.findItem(IdRes.menuCatDelete);
        if (position == 0) {
            save.setVisible(true);
            // Delete is offered only on the editor page, only for a saved category and unless the
            // caller passed hideDelete. The report page hides both actions.
            delete.setVisible(getItemId() > 0 && !getIntent().getBooleanExtra("hideDelete", false));
        } else {
            save.setVisible(false);
            delete.setVisible(false);
        }
    }

    /**
     * Runs after the editor finishes deleting and closes the screen with RESULT_OK so the caller
     * can react to the removal.
     */
    public Callback afterDelete = new Callback() {

        @Override
        public void onComplete() {
            finishWithResult(RESULT_OK);
        }
    };
}
