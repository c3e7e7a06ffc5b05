package unnamed;

import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Action bar of the checked rows of a data list: duplicate them, or delete them after the list
 * controller's warning. The controller decides what a copy or a delete of one row means.
 */
public class ListSelectionCallback extends FragmentActionModeCallback<DataListFragment> {

    public ListSelectionCallback(DataListFragment fragment) {
        super(fragment, R.menu.list_action);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        final ListControllerBase controller = (ListControllerBase) fragment.helper;
        if (item.getItemId() == R.id.menuListDuplicate) {
            for (ListItem row : checkedItems()) {
                controller.insertItem(row);
            }
            finish();
        } else if (item.getItemId() == R.id.menuListDelete) {
            AppUtils.showConfirmDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for (ListItem row : checkedItems()) {
                        controller.deleteItem(row);
                    }
                    finish();
                }
            }, controller.getDeleteWarningMessage());
        } else {
            return false;
        }
        return true;
    }

    public List<ListItem> checkedItems() {
        List<ListItem> items = new ArrayList<>();
        for (int position : selectedPositions) {
            items.add((ListItem) fragment.adapter.getItem(position));
        }
        return items;
    }
}
