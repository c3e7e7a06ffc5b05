package unnamed;

/**
 * Told when the user picks another currency (wallet) for the item being edited.
 */
public interface BillListener {

    default void onWalletChanged(int index, long walletId) {
    }

    default void onParentSelected(int position, long id) {
        onWalletChanged(position, id);
    }
}
