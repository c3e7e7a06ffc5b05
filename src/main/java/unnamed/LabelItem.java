/*
 * Filter-list entry for a label, with id, title and selected state.
 */
package unnamed;

public class LabelItem extends FilterItem {
    public LabelItem(long id, String title, boolean selected) {
        super(id, title, selected);
    }
}
