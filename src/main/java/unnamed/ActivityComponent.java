package unnamed;

/**
 * The app component as injected: the data access of the selected instance.
 */
public interface ActivityComponent {

    void reset();

    default void onUserAction() {
    }
}
