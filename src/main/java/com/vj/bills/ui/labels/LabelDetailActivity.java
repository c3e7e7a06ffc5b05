/*
 * Detail screen for one label, whose id comes from the "item_id" extra, where a missing or
 * non-positive id means a new label. A pager shows the label's editable details and, for saved
 * labels, a second page of bills filtered by this label through getFilter. Menu items save the
 * label or delete it after confirmation, and both finish with RESULT_OK. Data-change events
 * request a refresh that reloads both pages.
 */
package com.vj.bills.ui.labels;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.vj.app.contract.DataChangeObserver;
import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.ui.frag.FilterDrawerFragment;

import java.util.ArrayList;

import javax.inject.Inject;

import unnamed.ActivityClasses;
import unnamed.ActivityProvider;
import unnamed.AppComponent;
import unnamed.AppComponent2;
import unnamed.BaseActivity;
import unnamed.BasePagerAdapter;
import unnamed.Callback;
import unnamed.DeleteLabelClickListener;
import unnamed.FileUtils;
import unnamed.IdRes;
import unnamed.ItemFilter;
import unnamed.LabelDetailFragment;
import unnamed.LayoutRes;
import unnamed.MenuIds;
import unnamed.ReportRangeFragment;
import unnamed.SelectableListFragment;
import unnamed.SelectionCallbacks;
import unnamed.StringRes;
import unnamed.StringUtils;

public class LabelDetailActivity extends BaseActivity implements SelectionCallbacks,
        FilterDrawerFragment.FilterListener, DataChangeObserver.Listener {

    public LabelDetailFragment contentFragment;
    public ItemFilter selection;
    @Inject
    public ActivityProvider navigator;

    @Override
    public int getLayoutResource() {
        return LayoutRes.bill_detail;
    }

    @Override
    public BasePagerAdapter createPagerAdapter() {
        return new BasePagerAdapter(this) {

            @Override
            public int getPageCount() {
                // An unsaved label (id -1 by default) has no bills to report, so only the details
                // page exists.
                return (getLabelId() > 0 ? 2 : 1);
            }

            @Override
            public CharSequence getTitle(int position) {
                if (position == 1) return LabelDetailActivity.this.getString(StringRes.bills);
                return LabelDetailActivity.this.getString(StringRes.label_details);
            }

            @Override
            public Fragment createFragment(int position) {
                if (position == 1) {
                    return ReportRangeFragment.newInstance(true);
                } else {
                    // contentFragment is set only when the pager creates page 0; the menu handlers
                    // and refreshContent depend on it.
                    contentFragment = LabelDetailFragment.newInstance(getLabelId());
                    return contentFragment;
                }
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.cat_detail, menu);
        // Callers can pass "hideDelete" to remove the delete action from the menu.
        if (getIntent().getBooleanExtra("hideDelete", false)) {
            menu.findItem(IdRes.menuCatDelete).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        try {
            if (id == IdRes.menuCatSave) {
                // A failed save leaves the screen open, but the event still counts as handled.
                if (contentFragment.save()) {
                    finishWithResult(Activity.RESULT_OK);
                }
                return true;
            } else if (id == IdRes.menuCatDelete) {

                LabelDetailFragment fragment = contentFragment;
                // An id below 1 means the label was never stored, so a warning toast is shown
                // instead of a confirmation.
                if (fragment.item.id < 1) {
                    FileUtils.showToast(fragment.getBaseActivity()
                            , fragment.getBaseActivity().getString(StringRes.delete_unsaved_warn)
                            , Toast.LENGTH_SHORT);
                } else {
                    DeleteLabelClickListener clickHandler = new DeleteLabelClickListener(fragment, deleteCallback);
                    FileUtils.showConfirmDialog(fragment.getBaseActivity(), clickHandler
                            , fragment.getString(StringRes.label_delete_warning));
                }
                return true;
            }
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignored) {
            }
            finishWithResult(Activity.RESULT_CANCELED);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateTitle() {
        try {
            if (getLabelId() > 0) {
                String name = ((AppComponent2) getComponent()).getRepository().getLabelName(getLabelId());
                // The label's stored name is used only when there is a toolbar, no separate title
                // bar and a non-empty name; all other cases, including exceptions, use the default
                // title.
                if (getTitleBar() == null && toolbar != null && StringUtils.hasText(name)) {
                    toolbar.setTitle(name);
                    return;
                }
            }
        } catch (Exception ignore) {
        }
        super.updateTitle();
    }

    public Callback deleteCallback = new Callback() {
        @Override
        public void onComplete() {
            finishWithResult(Activity.RESULT_OK);
        }
    };

    @Override
    public void refreshContent() {
        try {
            BasePagerAdapter adapter = (BasePagerAdapter) getViewPager().getAdapter();

            // The held item is cleared before the label is reloaded by id.
            contentFragment.item = null;
            contentFragment.load(getLabelId(), true);

            // Page 1 may not exist (new label) or may not be created yet, hence the null check.
            Fragment fragment = adapter.getFragment(1);
            if (fragment != null) ((ReportRangeFragment) fragment).reload();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public int getTitleResource() {
        return StringRes.label_new_title;
    }

    public long getLabelId() {
        return getIntent().getLongExtra("item_id", -1);
    }

    public ItemFilter newSelection() {
        return new ItemFilter();
    }

    /**
     * The report page filters on this list, so it always holds exactly one id.
     */
    @Override
    public final ItemFilter getFilter() {
        // Built once, with labelIds holding only this label's id. Later calls return the same
        // instance.
        if (selection == null) {
            selection = newSelection();
            selection.labelIds = new ArrayList<>();
            selection.labelIds.add(getLabelId());
        }
        return selection;
    }

    public void onSelectionChanged() {
    }

    @Override
    public void onItemPicked(Object source) {
        onSelectionChanged();
    }

    @Override
    public AbstractItem.Type getItemType() {
        return null;
    }

    @Override
    public void onFilterChanged(ItemFilter selection, AbstractItem.Type type) {
    }

    @Override
    public boolean hasCurrencies() {
        return false;
    }

    @Override
    public void onItemClicked(SelectableListFragment frag, long id) {
        Intent intent = new Intent(LabelDetailActivity.this, ((ActivityClasses) navigator).getBillDetailActivity());
        intent.putExtra("item_id", id);
        LabelDetailActivity.this.startActivity(intent);
    }

    @Override
    public void onDataChanged(DataChangeObserver.EventType event, DataChangeObserver.Operation operation, Object source, Object extras) {
        // Category, bill and transaction changes trigger a refresh; other event types, including
        // label changes, are ignored.
        if (event == DataChangeObserver.EventType.CATEGORY
                || event == DataChangeObserver.EventType.BILL
                || event == DataChangeObserver.EventType.TRANSACTION) {
            requestRefresh();
        }
    }
}
