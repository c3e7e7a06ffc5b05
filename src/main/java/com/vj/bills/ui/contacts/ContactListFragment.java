/*
 * Lists contacts for the current user, optionally limited to one group, using a row adapter and a
 * delete helper from the shared data-list base. On first creation the group id comes from the
 * newInstance arguments; after recreation it comes from saved state. loadItems then passes that id
 * to the repository. Attachment events only redraw rows, while other events go to the base
 * handling.
 */
package com.vj.bills.ui.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.vj.app.contract.DataChangeObserver;

import java.util.List;

import unnamed.AppComponent2;
import unnamed.BaseActivity;
import unnamed.BillRecord;
import unnamed.ContactDeleteAction;
import unnamed.ContactRowAdapter;
import unnamed.DataListFragment;
import unnamed.StringRes;

public final class ContactListFragment extends DataListFragment<BillRecord, BaseActivity, ContactDeleteAction>  {
    /**
     * Stays -1 when no group was given, as when the contacts-and-groups screen creates this
     * fragment without arguments.
     */
    public long groupId = -1;

    @Override public List<BillRecord> loadItems() {
        // The query is restricted by both the current user id and groupId, and a groupId of -1 is
        // passed through as it is.
        long accountId = ((AppComponent2) getBaseActivity().getActivityComponent()).getCurrentUserId();
        return ((AppComponent2) getBaseActivity().getActivityComponent()).getRepository().getContacts(accountId, groupId);
    }

    public static ContactListFragment newInstance(long groupId) {
        Bundle args = new Bundle();
        args.putLong("groupId", groupId);
        ContactListFragment fragment = new ContactListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // With no saved state the id comes from the arguments, or stays -1 if there are none.
        // After recreation it comes from the bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            if (getArguments() != null) groupId = getArguments().getLong("groupId", -1);
        } else groupId = savedInstanceState.getLong("groupId", -1);
        return view;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreateView.
        outState.putLong("groupId", groupId);
    }

    @Override public int getEmptyHint() {
        return StringRes.contact_list_empty_hint;
    }

    @Override public ContactDeleteAction createHelper() {
        return new ContactDeleteAction(this);
    }

    @Override public boolean accepts(Object object) {
        // Only BillRecord objects count as items of this list.
        return object instanceof BillRecord;
    }

    @Override public ArrayAdapter<BillRecord> createAdapter() {
        return new ContactRowAdapter(this, listItems, styler);
    }

    @Override public DataChangeObserver.EventType getEventType() {
        return DataChangeObserver.EventType.CONTACT;
    }

    @Override public void onDataChanged(DataChangeObserver.EventType eventType, DataChangeObserver.Operation operation, Object param, Object value) {
        // Attachment events redraw the existing rows without reloading them; every other event
        // uses the base behaviour.
        if (eventType == DataChangeObserver.EventType.ATTACHMENT) adapter.notifyDataSetChanged();
        else super.onDataChanged(eventType, operation, param, value);
    }

    @Override public void onDataChanged(DataListFragment fragment) {
        ((ArrayAdapter) fragment.adapter).notifyDataSetChanged();
    }
}
