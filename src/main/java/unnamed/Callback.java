package unnamed;

/**
 * Told when a piece of work (a save, a delete, a load) has finished.
 */
public interface Callback {
    void onComplete();
}
