package unnamed;

/**
 * Listener of a screen's toolbar drop-down.
 */
public interface DrawerCallback {
}
