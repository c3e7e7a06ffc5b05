/*
 * Base for the item actions of a list, with do-nothing defaults. Each public action delegates to a
 * second method: insertItem to saveLabel, deleteItem to deleteLabel, getDeleteWarningMessage to
 * getDeleteWarning and getListAdapter to getAdapter. A subclass may override either method of a
 * pair. Actions left as they are report false or null.
 */
package unnamed;

import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

/**
 * The copy and delete actions of a list fragment's items.
 */
public abstract class ListControllerBase {

    public final Fragment fragment;

    public ListControllerBase(Fragment fragment) {
        this.fragment = fragment;
    }

    public BaseActivity getActivity() {
        // Null while the fragment is detached; a host that is not a BaseActivity throws
        // ClassCastException.
        return (BaseActivity) fragment.getActivity();
    }

    public boolean insertItem(ListItem item) {
        return saveLabel(item);
    }

    public boolean saveLabel(ListItem item) {
        return false;
    }

    public boolean deleteItem(ListItem item) {
        return deleteLabel(item);
    }

    public boolean deleteLabel(ListItem item) {
        return false;
    }

    public String getDeleteWarningMessage() {
        return getDeleteWarning();
    }

    public String getDeleteWarning() {
        return null;
    }

    public ArrayAdapter getListAdapter() {
        return getAdapter();
    }

    public ArrayAdapter getAdapter() {
        return null;
    }
}
