/*
 * Shows the current user's contact groups in a list, built on the generic item-list fragment. It
 * declares the contact event type and accepts change notifications only from Group senders; on a
 * change it refreshes the sender's adapter. The list items come from the contact store of the host
 * activity's component, keyed by the user id taken from that same component.
 */
package com.vj.bills.ui.contacts;

import android.widget.ArrayAdapter;

import com.vj.app.contract.DataChangeObserver;

import java.util.List;

import unnamed.AppComponent2;
import unnamed.Group;
import unnamed.GroupHelper;
import unnamed.GroupListAdapter;
import unnamed.ItemListFragment;
import unnamed.StringRes;

public final class GroupListFragment
    extends ItemListFragment<Group, ContactsGroupsListActivity, GroupHelper> {
  
  /**
   * Subscribes this list to contact-type change events, so group edits share the contact channel.
   */
  @Override
  public DataChangeObserver.EventType getEventType() {
    return DataChangeObserver.EventType.CONTACT;
  }
  
  @Override
  public boolean accepts(Object sender) {
    return sender instanceof Group;
  }
  
  /**
   * Refreshes the adapter of the fragment that raised the change, not this fragment's own adapter,
   * so the sender's adapter must be an ArrayAdapter.
   */
  @Override
  public void onDataChanged(ItemListFragment sender) {
    ((ArrayAdapter) sender.adapter).notifyDataSetChanged();
  }
  
  @Override
  public int getEmptyHint() {
    return StringRes.group_list_empty_hint;
  }
  
  @Override
  public GroupHelper createHelper() {
    return new GroupHelper(this);
  }
  
  @Override
  public ArrayAdapter<Group> createAdapter() {
    return new GroupListAdapter(this, listItems, styler);
  }
  
  @Override
  public List<Group> loadItems() {
    // The component is read twice: once for the user id, then again for the contact store that
    // loads that user's groups.
    long userId = ((AppComponent2) getTypedActivity().getComponent()).getUserId();
    return ((AppComponent2) getTypedActivity().getComponent()).getContactStore().loadGroups(userId);
  }
}
