package unnamed;

import com.vj.bills.ui.contacts.GroupListFragment;

public class GroupHelper extends ListControllerBase {

    public GroupHelper(GroupListFragment fragment) {
        super(fragment);
    }
}
