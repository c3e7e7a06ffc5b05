package unnamed;

/**
 * Brings the drawer toggle in step with the drawer once the layout has run.
 */
public class DrawerInitRunnable implements Runnable {

    public final MainDrawerController controller;

    public DrawerInitRunnable(MainDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.drawerListener.syncState();
    }
}
