package unnamed;

/**
 * Receives the index the user picked in a list or choice dialog. Implementers name the call in
 * several ways; each overrides its own name.
 */
public interface FilterListener {

    default void onItemSelected(int which) {
        onOptionSelected(which);
    }

    default void onOptionSelected(int which) {
        onFilterSelected(which);
    }

    default void onFilterSelected(int which) {
        onPeriodSelected(which);
    }

    default void onPeriodSelected(int which) {
    }
}
