/*
 * Spinner entry with an id, a title and a selected flag. The no-argument constructor gives id 0,
 * no title and not selected, and toString returns the title text or null.
 */
package unnamed;

public class SpinnerItem {


    public SpinnerItem() {
        this(0,null,false);
    }
    public SpinnerItem(long id, String title, boolean selected) {
        this.id = id;
        this.title = title;
        this.selected = selected;
    }

    public long id;
    public CharSequence title;
    public boolean selected;

    @Override
    public String toString() {
        if(title == null){
            return null;
        }
        return title.toString();
    }


}
