package unnamed;

/**
 * Receives the position of the option the user chose in an options dialog.
 */
public interface OptionSelectedListener {

    void onAction(int selection);
}
