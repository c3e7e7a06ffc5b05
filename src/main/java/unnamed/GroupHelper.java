/*
 * Copy and delete actions for the group list. A copy is inserted as a new group with id 0 and
 * members re-read from the contact DAO. Delete goes straight to the DAO.
 */
package unnamed;

import com.vj.bills.ui.contacts.GroupListFragment;

import java.util.ArrayList;

public class GroupHelper extends ListControllerBase {

    public GroupHelper(GroupListFragment fragment) {
        super(fragment);
    }

    /**
     * The copy keeps the name, colour, notes and members of the group.
     */
    @Override
    public boolean insertItem(ListItem item) {
        Group group = (Group) item;
        AppComponent2 component = (AppComponent2) getActivity().getComponent();
        Group copy = new Group(0, group.name);
        copy.color = group.color;
        copy.notes = group.notes;
        copy.contactIds = new ArrayList<>();
        // Members are read from the database by the source group's id, not taken from
        // group.contactIds, so the copy matches what is stored.
        for (BillRecord member : component.getContactDao().getContactsInGroup(component.getInstanceId(), group.id)) {
            copy.contactIds.add(member.id);
        }
        // The copy counts as saved only when the DAO returns an id above 0.
        return component.getContactDao().insertGroup(copy, component.getInstanceId()) > 0;
    }

    @Override
    public boolean deleteItem(ListItem item) {
        return ((AppComponent2) getActivity().getComponent()).getContactDao().deleteGroup((Group) item);
    }

    @Override
    public String getDeleteWarningMessage() {
        return getActivity().getString(StringRes.group_delete_warn);
    }
}
