/*
 * Runnable that refreshes the given controller's drawer toggle when run.
 */
package unnamed;

public class DelayedRunnable implements Runnable {
    public final MainDrawerController owner;

    public DelayedRunnable(MainDrawerController owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.drawerToggle.refresh();

    }
}
