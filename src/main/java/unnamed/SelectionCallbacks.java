package unnamed;

/**
 * What a screen hears from its list fragments: the fragment attaching, and a row being chosen
 * (id -1 for a new item).
 */
public interface SelectionCallbacks<LF> {

    default void onFragmentAttached(LF fragment) {
        setListFragment(fragment);
    }

    default void setListFragment(LF fragment) {
        onItemPicked(fragment);
    }

    default void onItemPicked(Object fragment) {
        onSelectionChanged(fragment);
    }

    default void onSelectionChanged(Object fragment) {
        onFragmentReady(fragment);
    }

    default void onFragmentReady(Object fragment) {
    }

    default void onItemSelected(SelectableListFragment fragment, long id) {
        onListItemSelected(fragment, id);
    }

    default void onListItemSelected(SelectableListFragment fragment, long id) {
        onItemClicked(fragment, id);
    }

    default void onItemClicked(SelectableListFragment fragment, long id) {
        onItemClick(fragment, id);
    }

    default void onItemClick(SelectableListFragment fragment, long id) {
    }
}
