package unnamed;

/**
 * A choice in a multi-select filter dialog.
 */
public class FilterItem extends SpinnerItem {
    public FilterItem(long id, String title, boolean selected) {
        super(id, title, selected);
    }
}
