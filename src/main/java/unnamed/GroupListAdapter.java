/*
 * Binds each Group in the contact group list to its row: a color swatch styled with the icon font
 * and tinted with the group color, the group name, and a contact count from the store.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.vj.bills.ui.contacts.GroupListFragment;

import java.util.List;

public final class GroupListAdapter extends ListAdapterBase {

    public CategoryStore colorStyler;

    public GroupListAdapter(GroupListFragment frag, List<Group> aList, CategoryStore styler) {
        super(frag, LayoutRes.contact_group_list_row, IdRes.cgListRowTextName, aList);
        colorStyler = styler;
    }

    @Override
    public void bindView(int position, View convertView, Object item) {
        Group group = (Group) item;
        TextView tvColor = (TextView) convertView.findViewById(IdRes.cgListRowTextColor);
        ((IconFontStyler) colorStyler).applyIconFont(tvColor);
        tvColor.setTextColor(group.color);
        // Clicking the swatch reports this row's position to the fragment through
        // ItemClickListener.
        tvColor.setOnClickListener(new ListAdapterBase.ItemClickListener(fragment, position));

        TextView tvName = (TextView) convertView.findViewById(IdRes.cgListRowTextName);
        tvName.setText(group.name);

        TextView tvEntries = (TextView) convertView.findViewById(IdRes.cgListRowTextEntries);
        // The store is asked for the count on every bind. A group with no contacts has the count
        // view hidden with GONE, so it takes no space.
        int entries = ((AppSession) activity.getAppComponent()).getStore().countContacts(group.id);
        if (entries > 0) {
            tvEntries.setVisibility(View.VISIBLE);
            String text = ((GroupListFragment) fragment).getString(StringRes.group_contacts_conut, entries);
            tvEntries.setText(text);
        } else tvEntries.setVisibility(View.GONE);
    }
}
