/*
 * Hosts the label list and routes its clicks. In pick mode a click on a saved label returns its id
 * as "selectedCatId" and closes the screen; otherwise the label detail screen opens under request
 * code 10. The add button opens that detail screen with id -1, which it treats as a new label.
 * Each resume resets and reloads the list after a short delay.
 */
package com.vj.bills.ui.labels;

import android.app.Activity;
import android.content.Intent;

import unnamed.ActivityClasses;
import unnamed.BaseListActivity;
import unnamed.BaseListFragment;
import unnamed.IdRes;
import unnamed.LabelDetailFragment;
import unnamed.LayoutRes;
import unnamed.SelectableListFragment;
import unnamed.StringRes;

public class LabelListActivity
        extends BaseListActivity<LabelDetailFragment, LabelListFragment> {

    public static BaseListFragment getFragment(LabelListActivity activity) {
        return activity.listFragment;
    }

    @Override
    public int getDrawerItemId() {
        return IdRes.drawer_menu_labels;
    }

    @Override
    public void clearSelection() {
        if (listFragment != null) {
            // Position -1 clears both the highlighted row and the checked item.
            listFragment.getListView().setSelection(-1);
            listFragment.getListView().setItemChecked(-1, true);
        }
    }

    @Override
    public void refreshContent() {
        listFragment.refresh(true);
    }

    @Override
    public void onResumed() {
        super.onResumed();
        // The reset and reload run 100 ms after resume on the handler; listFragment must already
        // be set by then.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LabelListFragment) getFragment(LabelListActivity.this)).reset();
                listFragment.refresh(true);
            }
        }, 100);
    }

    @Override
    public void onItemClicked(SelectableListFragment source, long id) {
        // Only positive ids are returned in pick mode, so the add action (id -1) opens the detail
        // screen even when picking.
        if (isPickMode() && id > 0) {
            Intent result = new Intent();
            result.putExtra("selectedCatId", id);
            setResult(Activity.RESULT_OK, result);
            LabelListActivity.this.finish();
        } else {
            Intent intent = new Intent(LabelListActivity.this, ((ActivityClasses) navigator)
                    .getLabelDetailActivity());
            intent.putExtra("item_id", id);
            LabelListActivity.this.startActivityForResult(intent, 10);
        }
    }

    @Override
    public int getTitleResource() {
        return StringRes.label_list_title;
    }

    @Override
    public int getFabId() {
        return IdRes.label_list_fab_add;
    }

    @Override
    public void onAddClicked() {
        onItemClicked(null, -1);
    }

    @Override
    public int getLayoutResource() {
        return LayoutRes.label_list_main;
    }

    @Override
    public void setFragment(LabelListFragment f) {
        listFragment = f;
    }

    @Override
    public void onListReady() {
    }
}
