/*
 * Supplies the label list: labels are read from the repository using the host activity's selection
 * filter and shown through LabelAdapter. The list reacts to LABEL data-change events, and a
 * LabelListController created by createLoader drives the loading.
 */
package com.vj.bills.ui.labels;

import android.widget.ArrayAdapter;

import com.vj.app.contract.DataChangeObserver;

import java.util.List;

import unnamed.AppComponent;
import unnamed.AppComponent2;
import unnamed.BaseListFragment;
import unnamed.Label;
import unnamed.LabelAdapter;
import unnamed.LabelListController;
import unnamed.StringRes;

public class LabelListFragment
        extends BaseListFragment<Label, LabelListActivity, LabelListController> {

    @Override
    public void onParentChanged(BaseListFragment parent) {
        // A parent change only redraws the current items without reloading them.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getEmptyTextResource() {
        return StringRes.label_list_empty;
    }

    @Override
    public DataChangeObserver.EventType getEventType() {
        return DataChangeObserver.EventType.LABEL;
    }

    @Override
    public List<Label> loadItems() {
        return ((AppComponent2) getHostActivity()
                .getComponent()).getRepository().getLabels(getHostActivity().getSelectionFilter());
    }

    @Override
    public boolean isItemType(Object o) {
        return o instanceof Label;
    }

    @Override
    public LabelListController createLoader() {
        return new LabelListController(this);
    }

    @Override
    public ArrayAdapter<Label> createAdapter() {
        return new LabelAdapter(this, listItemLayout, listItems);
    }

}
