package unnamed;

/**
 * Hears the index picked in a choice dialog.
 */
public interface ChoiceListener extends FilterListener {

    void onChoiceSelected(int index);

    @Override
    default void onItemSelected(int which) {
        onChoiceSelected(which);
    }
}
