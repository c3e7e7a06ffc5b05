package unnamed;

/**
 * The entries of a screen's toolbar drop-down, and what picking one does.
 */
public interface DrawerItemsProvider {

    DrawerItem[] getItems();

    void onItemClicked(int position);

    default void setSelectedIndex(int position) {
        onItemClicked(position);
    }
}
